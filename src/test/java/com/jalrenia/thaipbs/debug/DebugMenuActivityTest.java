/*
 * Checks the debug menu under Robolectric: the screen's list shows two checkbox rows. Clicking the
 * first stores a preference, and clicking the second creates or deletes a marker file in the app's
 * files directory. A newly opened screen reads the stored preference back, so its first row comes
 * up checked.
 */
package com.jalrenia.thaipbs.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrenia.hotspot.helper.PreferenceHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatra.bookcaze.R;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuActivityTest {

    @Test
    public void togglesAreStoredAndShownCheckedWhenTheScreenOpensAgain() {
        DebugMenuActivity screen = Robolectric.setupActivity(DebugMenuActivity.class);
        RecyclerView list = screen.findViewById(R.id.debug_recycler_view);
        // The RecyclerView has no child views until it is measured and laid out, so without these
        // two calls getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());

        CheckBox forceLogout = (CheckBox) list.getChildAt(0);
        CheckBox mock = (CheckBox) list.getChildAt(1);
        assertFalse(forceLogout.isChecked());
        forceLogout.performClick();
        mock.performClick();

        assertTrue(PreferenceHelper.getDebugForceLogout(screen));
        assertTrue(new File(screen.getFilesDir(), "bc_notification_mock").exists());

        mock.performClick();
        assertFalse(new File(screen.getFilesDir(), "bc_notification_mock").exists());
        // A second, separate instance shows that the checked state comes from storage and not from
        // the first screen's views.
        DebugMenuActivity again = Robolectric.setupActivity(DebugMenuActivity.class);
        RecyclerView reopened = again.findViewById(R.id.debug_recycler_view);
        reopened.measure(0, 0);
        reopened.layout(0, 0, 480, 800);
        assertTrue(((CheckBox) reopened.getChildAt(0)).isChecked());
    }
}
