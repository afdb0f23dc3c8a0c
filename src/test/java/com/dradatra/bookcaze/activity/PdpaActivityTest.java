/*
 * Checks the consent screen: one run confirms and expects result 1 with statusSync OK and the
 * answers stored under its session by StubServer's endpoints, the other confirms with only one
 * choice made and expects the screen to stay open.
 */
package com.dradatra.bookcaze.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import bookcaze.stub.SmallScreenEndpoints;
import bookcaze.stub.StubServer;

import com.dradatra.bookcaze.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdpaActivityTest {

    @Test
    public void answersArePostedWithTheSessionAndTheScreenReturnsItsResult() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdpaActivity.class).putExtra("sessionID", "session-pdpa");
        PdpaActivity screen = Robolectric.buildActivity(PdpaActivity.class, intent).setup().get();

        screen.findViewById(R.id.check_no4).performClick();
        // Choosing no for the fourth category shows its warning right away.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_warning4).getVisibility());
        screen.findViewById(R.id.btnConfirm).performClick();

        // The result is set and the screen closes without waiting for the post to finish.
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("OK", shadowOf(screen).getResultIntent().getStringExtra("statusSync"));
        Map<String, String> saved = null;
        // The post finishes on another thread; up to 100 rounds of 50 ms, about 5 seconds, for the
        // stored answers to appear.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = SmallScreenEndpoints.consentOf("session-pdpa");
        }
        assertEquals("1", saved.get("accept_personel_info"));
        assertEquals("1", saved.get("accept_development"));
        assertEquals("0", saved.get("accept_promotion"));
    }

    @Test
    public void withACategoryLeftUnansweredConfirmDoesNotClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdpaActivity.class).putExtra("sessionID", "session-none");
        PdpaActivity screen = Robolectric.buildActivity(PdpaActivity.class, intent).setup().get();

        screen.findViewById(R.id.check_yes2).performClick();
        screen.findViewById(R.id.btnConfirm).performClick();

        // With only the second category answered, confirm leaves the screen open.
        assertFalse(screen.isFinishing());
    }
}
