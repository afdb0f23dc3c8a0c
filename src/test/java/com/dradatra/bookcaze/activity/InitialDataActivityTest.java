/*
 * Exercises the sign-in screen against StubServer: a refused then accepted sign-in, and a
 * registration held back until password and confirmation are valid and match. Each test starts
 * from a fresh screen with the session statics cleared. click presses a button and waits until the
 * screen either queues a new activity or shows a message, so the assertions after it see the
 * outcome.
 */
package com.dradatra.bookcaze.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import bookcaze.stub.StubServer;

import com.dradatra.bookcaze.R;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.CustomShelfActivity;
import com.jalrenia.thaipbs.MainActivity;
import com.jalrenia.thaipbs.entity.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S2: sign in and register against the stand-in server; the session and account are kept. */
@RunWith(RobolectricTestRunner.class)
public class InitialDataActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private InitialDataActivity screen;

    @Before
    public void setUp() throws Exception {
        // StubServer answers the screen's requests; clearing both session statics keeps a session
        // from an earlier test out of the result.
        StubServer.start();
        MainActivity.setSession(null);
        MainActivity.sessionHelper = null;
        screen = Robolectric.buildActivity(InitialDataActivity.class, new Intent(app, InitialDataActivity.class)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The message is cleared first; otherwise a message left from the last press would end the
     * wait at once.
     */
    private void click(int id) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.login_message)).setText("");
        screen.findViewById(id).performClick();
        // At most 40 rounds of 50 ms real sleep and 100 ms of looper time, about 2 seconds real;
        // peek leaves the started intent queued for the test to read.
        for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null
                && ((TextView) screen.findViewById(R.id.login_message)).length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void wrongPasswordIsRefusedThenSignInKeepsSessionAndOpensShelf() throws Exception {
        type(R.id.login_email, "reader@mail.example");
        type(R.id.login_password, "wrong-password");
        click(R.id.btn_sign_in);
        assertEquals("Invalid e-mail or password", ((TextView) screen.findViewById(R.id.login_message)).getText().toString());
        // The refused attempt opens no screen and sets no session.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(MainActivity.session);

        type(R.id.login_password, "readerpass1");
        click(R.id.btn_sign_in);
        assertEquals(CustomShelfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("501", MainActivity.session.getUserId());
        // The session is also written to the database, and the e-mail is kept encoded in
        // preferences; decoding with the app's cache folder name gives it back.
        Session stored = MainActivity.sessionHelper.getDao(Session.class).queryForAll().get(0);
        assertEquals(MainActivity.session.getSessionId(), stored.getSessionId());
        assertEquals("reader@mail.example", CommonUtils.xorDecodeBase64(
                InitialDataActivity.prefsHelper.getUser(app), AppConstants.getAppCacheFolderName(app)));
    }

    @Test
    public void registerWaitsForValidPasswordAndConfirmation() throws Exception {
        EditText password = screen.findViewById(R.id.login_password);
        EditText confirm = screen.findViewById(R.id.login_confirm);
        type(R.id.login_email, "new@mail.example");
        type(R.id.login_name, "Nina");
        type(R.id.login_password, "short");
        type(R.id.login_confirm, "short");
        // The error appears as soon as the text changes, before any press.
        assertNotNull(password.getError());
        click(R.id.btn_register);
        assertEquals(app.getString(R.string.start_register_incomplete),
                ((TextView) screen.findViewById(R.id.login_message)).getText().toString());

        type(R.id.login_password, "longenough1");
        assertNull(password.getError());
        // A confirmation that differs from the password is flagged while typing.
        type(R.id.login_confirm, "longenough");
        assertNotNull(confirm.getError());
        type(R.id.login_confirm, "longenough1");
        assertNull(confirm.getError());
        // a password changed after its confirmation is checked as it is at the press
        type(R.id.login_password, "longenough2");
        click(R.id.btn_register);
        assertEquals(app.getString(R.string.start_register_incomplete),
                ((TextView) screen.findViewById(R.id.login_message)).getText().toString());
        type(R.id.login_password, "longenough1");
        click(R.id.btn_register);
        // A valid registration opens the consent screen with the new session's id rather than the
        // shelf.
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(PdpaActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals(MainActivity.session.getSessionId(), consent.getStringExtra("sessionID"));
        assertEquals("Nina", MainActivity.session.getName());

        // Result code 1 with statusSync OK, as the consent screen sends on confirm, moves on to
        // the shelf.
        shadowOf(screen).receiveResult(consent, 1, new Intent().putExtra("statusSync", "OK"));
        assertEquals(CustomShelfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
