/*
 * Drives newsletter subscription through the app's own screens under Robolectric. startNewsletters
 * repeats the start-up steps (StubServer, the NewsletterDao store, SSL setup, a player id and a
 * newsletter fetch) and puts a session into MainActivity's static field. Each test then opens the
 * main screen and shows the drawer section whose shelf lists newsletter books. It clicks a
 * newsletter cell to open the registration dialog and follows the OTP dialog to a stored
 * subscription. The static field main is set by newsletterCell and read by openRegistration, so
 * openRegistration depends on newsletterCell having run first.
 */
package com.jalrenia.thaipbs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.jalrenia.thaipbs.CustomShelfActivity;
import com.jalrenia.thaipbs.MainActivity;
import com.jalrenia.thaipbs.MessageActivity;
import com.jalrenia.thaipbs.ShelfActivity;
import com.jalrenia.thaipbs.ViewIds;
import com.jalrenia.thaipbs.entity.Session;

import bookcaze.stub.StubServer;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import newsletter.network.NewsletterApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.NewsletterRealm;

@RunWith(RobolectricTestRunner.class)
public class NewsletterSubscriptionTest {

    /**
     * Checks the condition up to 500 times, idling the main looper and sleeping 20 ms between
     * checks, so background work gets about ten seconds to post its results. The final idle and
     * assertion make a condition that never holds fail the test instead of hanging it.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** What the app's start does: the store, the pinned TLS, the push player id and the newsletters. */
    public static void startNewsletters() throws Exception {
        StubServer.start();
        NewsletterDao.init(RuntimeEnvironment.getApplication());
        NewsletterApi.initSsl(RuntimeEnvironment.getApplication());
        NewsletterDao.savePlayerId("player-1", null);
        // The one-element array is a mutable flag that both the anonymous callback and the waitFor
        // lambda can reach. onError and onFailure leave it false, so a failed fetch ends in
        // waitFor's assertion failing.
        final boolean[] loaded = {false};
        NewsletterApi.fetchNewsletter("https://api.example", new HashMap<>(), new NewsletterApi.SchoolCallback() {
            public void onSuccess() {
                loaded[0] = true;
            }

            public void onError(String error) {
            }

            public void onFailure(Throwable error) {
            }
        });
        waitFor(() -> loaded[0]);
        Session session = new Session();
        session.setSessionId("session-1");
        session.setUserId("1");
        // The session is kept in a static field of MainActivity, so it stays set for the
        // activities the tests build afterwards.
        MainActivity.session = session;
    }

    @Before
    public void setUp() throws Exception {
        startNewsletters();
    }

    private static Fragment shown(Activity activity, String tag) {
        // Fragment transactions are committed later, so the pending ones are run first; otherwise
        // findFragmentByTag could miss a dialog that was just shown.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static MainActivity main;

    /** The app's start, then the drawer's newsletters: the cell of a newsletter's book. */
    private static View newsletterCell(String bookName) throws InterruptedException {
        CustomShelfActivity entry = Robolectric.buildActivity(CustomShelfActivity.class).setup().get();
        // The intent that CustomShelfActivity started is passed to build MainActivity, so
        // MainActivity receives whatever extras the entry screen put on it.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        main.showSection(15);
        // The shelf adapter is static and filled in the background; waiting until it exists and
        // holds two items keeps the loop below from scanning a partial list.
        waitFor(() -> ShelfActivity.shelfAdapter != null && ShelfActivity.shelfAdapter.getCount() == 2);
        for (int i = 0; i < ShelfActivity.shelfAdapter.getCount(); i++) {
            if (ShelfActivity.shelfAdapter.getItem(i).getDescription().equals(bookName)) {
                // getView with a throwaway GridView parent builds a clickable cell without the
                // shelf being laid out.
                return ShelfActivity.shelfAdapter.getView(i, null, new GridView(main));
            }
        }
        // If no item's description matches, the test fails with the missing book name as its
        // message.
        throw new AssertionError(bookName);
    }

    /** The registration dialog of school S2, opened from its newsletter (book 101) on the shelf. */
    private static RegistrationDialogFragment openRegistration() throws InterruptedException {
        newsletterCell("Free PDF eBook").performClick();
        waitFor(() -> shown(main, "registration") != null);
        RegistrationDialogFragment registration = (RegistrationDialogFragment) shown(main, "registration");
        // The dialog gets the school id as an argument; checking it ties the Free PDF eBook cell
        // to school S2.
        assertEquals("S2", registration.getArguments().getString("schoolID"));
        return registration;
    }

    @Test
    public void registerChildConfirmOtpAndSubscribe() throws Exception {
        RegistrationDialogFragment registration = openRegistration();
        Activity activity = registration.getActivity();

        ((EditText) registration.getView().findViewById(ViewIds.edtextsub_one)).setText("2001");
        ((EditText) registration.getView().findViewById(ViewIds.tel_number)).setText("0822222222");
        registration.getView().findViewById(ViewIds.submit).performClick();
        // The OTP dialog uses the generic "Dialog Fragment" tag, so its type is checked as well as
        // its presence.
        waitFor(() -> shown(activity, "Dialog Fragment") instanceof OtpDialogFragment);
        OtpDialogFragment otp = (OtpDialogFragment) shown(activity, "Dialog Fragment");
        // The two entries are already saved on the S2 newsletter record before any OTP is
        // confirmed.
        assertEquals("0822222222", NewsletterDao.getNewsletterBySchoolId("S2").getPareantid());
        assertEquals("2001", NewsletterDao.getNewsletterBySchoolId("S2").getStudent_id());

        // a wrong code is refused and nothing is subscribed
        String code = NewsletterDao.getLatestOtp().getOTP();
        EditText otpInput = otp.getView().findViewById(ViewIds.edOTP);
        // Picks a code that always differs from the real one: "1111" when the real code is "0000",
        // and "0000" otherwise.
        otpInput.setText(code.equals("0000") ? "1111" : "0000");
        otp.getView().findViewById(ViewIds.confirmButton).performClick();
        // The refusal shows up as a toast, and one idle of the main looper is enough before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(NewsletterDao.getNewsletterBySchoolId("S2").isSubscribed());

        otpInput.setText(code);
        otp.getView().findViewById(ViewIds.confirmButton).performClick();
        // Waiting for one stored message, rather than only for isSubscribed, also covers the
        // message data that the title assertion reads next.
        waitFor(() -> NewsletterDao.getNewsletterBySchoolId("S2").getMessageRealms().size() == 1);
        NewsletterRealm newsletter = NewsletterDao.getNewsletterBySchoolId("S2");
        assertTrue(newsletter.isSubscribed());
        assertEquals("Exams", newsletter.getMessageRealms().get(0).getTitle());
        assertTrue(activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SuccessDialogFragment));

        // loading the newsletters again keeps the subscription made on this device
        startNewsletters();
        assertTrue(NewsletterDao.getNewsletterBySchoolId("S2").isSubscribed());
        // the subscribed newsletter's cell opens its messages
        newsletterCell("Free PDF eBook").performClick();
        // Once subscribed, the same cell starts MessageActivity instead of opening the
        // registration dialog.
        Intent messages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("11", messages.getStringExtra("id"));
    }

    @Test
    public void unknownStudentGetsNoOtp() throws Exception {
        RegistrationDialogFragment registration = openRegistration();
        Activity activity = registration.getActivity();
        // Clears toasts from earlier steps so the wait below sees only a toast raised by this
        // submission.
        ShadowToast.reset();

        ((EditText) registration.getView().findViewById(ViewIds.edtextsub_one)).setText("9999");
        ((EditText) registration.getView().findViewById(ViewIds.tel_number)).setText("0822222222");
        registration.getView().findViewById(ViewIds.submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With no OTP dialog shown and the registration dialog still attached, an unknown student
        // id stops the flow at registration.
        assertTrue(shown(activity, "Dialog Fragment") == null);
        assertTrue(registration.isAdded());
    }
}
