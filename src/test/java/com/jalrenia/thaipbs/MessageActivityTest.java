/*
 * Robolectric test of the newsletter message screen against the notification server. setUp
 * subscribes a parent to school S1, posts three messages as the school would, and fetches them
 * into the local store. The test then reads one message, deletes one in delete mode and finally
 * deletes all, checking the list, the unread count and the server's count after each step. send
 * and onServer call the server directly, one as the sender and one as a check; subscribedWith is
 * public and static so other tests can reuse it.
 */
package com.jalrenia.thaipbs;

import static com.jalrenia.thaipbs.dialog.NewsletterSubscriptionTest.startNewsletters;
import static com.jalrenia.thaipbs.dialog.NewsletterSubscriptionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import newsletter.network.NewsletterApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private static final String PARENT = "0899000001";

    /** The school's side: sends a message to a parent of school S1. */
    public static void send(String parent, String title) throws Exception {
        // A form-encoded POST per message; each body is its title plus " body", which the read
        // dialog's text is compared against later.
        HttpURLConnection c = (HttpURLConnection) new URL("http://notification.newsletter.example/api/v1/messages").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("school_id=S1&parent_id=" + parent + "&title=" + URLEncoder.encode(title, "UTF-8")
                    + "&body=" + URLEncoder.encode(title + " body", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A reply other than 200 fails the calling test at once, before any message is fetched.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * The number of messages the server still holds for parent at S1, taken as the length of the
     * "response" array in its JSON reply.
     */
    static int onServer(String parent) throws Exception {
        URL url = new URL("http://notification.newsletter.example/api/v1/messages/school/S1/" + parent);
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("response").length();
        }
    }

    /** Subscribed to S1 as parent, with the messages the server has for them fetched. */
    public static void subscribedWith(String parent, String... titles) throws Exception {
        startNewsletters();
        NewsletterDao.setParentId("S1", parent);
        // Every stored MessageNew is removed first, so messages kept from earlier runs do not add
        // to the list or unread counts checked below.
        NewsletterDao.getRealmInstance().where(MessageNew.class).findAll().deleteAllFromRealm();
        for (String title : titles) {
            send(parent, title);
        }
        // A one-element array, so the anonymous callback can set it; onError leaves it false, so
        // waitFor runs out and fails the setup.
        final boolean[] done = {false};
        NewsletterApi.requestMessages("S1", parent, "0", new NewsletterApi.ResultCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(String error) {
            }
        });
        waitFor(() -> done[0]);
    }

    @Before
    public void setUp() throws Exception {
        // Three messages, so the list starts with three rows and three unread.
        subscribedWith(PARENT, "Trip", "Lunch", "Books");
    }

    @Test
    public void listReadAndDeleteMessages() throws Exception {
        // The "id" extra names newsletter 10, whose message list is checked to be empty at the
        // end.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("id", "10")).setup().get();
        ListView list = activity.findViewById(R.id.read_listsmessage);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, NewsletterDao.countUnreadMessagesForSchool("S1"));

        // reading a message: reported read, shown, and no longer counted unread
        View row = list.getAdapter().getView(0, null, list);
        // The first row's title, kept to check that the dialog shows that message's body.
        String title = ((TextView) row.findViewById(ViewIds.txtmess)).getText().toString();
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.text_notify_user_unread).getVisibility());
        row.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(title + " body", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.txt_mes)).getText().toString());
        // Reading drops the unread count from 3 to 2, and a freshly made view for row 0 no longer
        // shows the unread marker.
        assertEquals(2, NewsletterDao.countUnreadMessagesForSchool("S1"));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(ViewIds.text_notify_user_unread).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // delete mode, one message selected, "selected" deletes it here and on the server
        list.getAdapter().getView(1, null, list).performLongClick();
        // Runs the main looper's pending work, so the long-press dialog is showing before its
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.button_open_delete_mode).performClick();
        View selected = list.getAdapter().getView(1, null, list);
        CheckBox check = selected.findViewById(ViewIds.checkBox_toDelete);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.setChecked(true);
        // the row recycled for another message shows that message's selection
        assertFalse(((CheckBox) list.getAdapter().getView(0, selected, list).findViewById(ViewIds.checkBox_toDelete)).isChecked());
        activity.findViewById(R.id.trash_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Deletion reaches the list and the server asynchronously, so both are polled: 3 rows
        // become 2, and the server's count drops from 3 to 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        waitFor(() -> {
            try {
                // A failed server read counts as not yet, so waitFor keeps polling instead of
                // ending the test.
                return onServer(PARENT) == 2;
            } catch (Exception e) {
                return false;
            }
        });

        // "all" empties the list here and on the server
        activity.findViewById(R.id.trash_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        waitFor(() -> {
            try {
                return onServer(PARENT) == 0;
            } catch (Exception e) {
                return false;
            }
        });
        // Deleting all also empties the stored newsletter's own message list, not only the
        // screen's adapter.
        assertTrue(NewsletterDao.getNewsletterById("10").getMessageRealms().isEmpty());
    }
}
