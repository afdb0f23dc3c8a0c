/*
 * Checks that a push for store 10 brings in a new message: the unread count rises from one to two,
 * the message adapter is told of the change and holds both rows, and the new title is stored. A
 * DataSetObserver counts change notices, and the test waits for the first before reading the
 * database.
 */
package com.dradatra.bookcaze;

import static com.jalrenia.thaipbs.MessageActivityTest.send;
import static com.jalrenia.thaipbs.MessageActivityTest.subscribedWith;
import static com.jalrenia.thaipbs.dialog.NewsletterSubscriptionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;

import com.jalrenia.thaipbs.MessageActivity;
import com.jalrenia.thaipbs.message.MessageAdapter;
import com.onesignal.r2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverServiceTest {

    @Test
    public void pushFetchesNewMessagesAndRefreshesTheCount() throws Exception {
        subscribedWith("0899000002", "Old news");
        assertEquals(1, NewsletterDao.countUnreadMessages());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageActivity.messageAdapter = new MessageAdapter(activity, NewsletterDao.getMessagesForNewsletter("10"));
        // An array so the anonymous observer can increment a captured value.
        final int[] refreshed = {0};
        MessageActivity.messageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0]++;
            }
        });

        send("0899000002", "Parents meeting");
        r2.L0(RuntimeEnvironment.getApplication());
        r2.L1(true);
        // The payload's store_id matches the newsletter id the adapter was built from.
        r2.push("{\"a\":{\"store_id\":\"10\"}}");
        // The update does not arrive within the push call itself, so the test waits for the
        // observer before reading the counts.
        waitFor(() -> refreshed[0] > 0);
        assertEquals(2, NewsletterDao.countUnreadMessages());
        assertEquals(2, MessageActivity.messageAdapter.getCount());
        assertTrue(NewsletterDao.getMessagesForNewsletter("10").stream().map(MessageNew::getTitle)
                .anyMatch("Parents meeting"::equals));
    }
}
