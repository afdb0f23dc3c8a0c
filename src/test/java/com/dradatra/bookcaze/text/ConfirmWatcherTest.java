package com.dradatra.bookcaze.text;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfirmWatcherTest {

    @Test
    public void confirmFieldReportsMatchAndMismatchOnlyOncePasswordIsTyped() {
        EditText password = new EditText(RuntimeEnvironment.getApplication());
        EditText confirm = new EditText(RuntimeEnvironment.getApplication());
        StringBuilder seen = new StringBuilder();
        confirm.addTextChangedListener(new ConfirmWatcher(password, new ConfirmWatcher.ConfirmListener() {
            @Override
            public void onMatch() {
                seen.append("match ");
            }

            @Override
            public void onMismatch() {
                seen.append("mismatch ");
            }
        }));

        confirm.setText("secret12");
        password.setText("secret12");
        confirm.setText("secret1");
        confirm.setText("secret12");

        assertEquals("mismatch match ", seen.toString());
    }
}
