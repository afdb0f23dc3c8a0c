/*
 * Tests the notification list screen with StubServer running. open replaces MainActivity's static
 * session before it builds the activity, so each case picks its user: signed out (null), "1",
 * whose feed loads, or "guest", whose load ends FAILED. The tests read the repository's state and
 * lastSyncedAt fields and the on-screen state views. They cover tab filtering, pull-to-refresh,
 * opening a detail screen, the signed-out result and a retry after failure.
 */
package com.jalrenia.thaipbs.notification;

import static com.jalrenia.thaipbs.dialog.NewsletterSubscriptionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrenia.thaipbs.MainActivity;
import com.jalrenia.thaipbs.entity.Session;

import bookcaze.stub.StubServer;

import java.lang.reflect.Field;

import com.dradatra.bookcaze.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import u9.LoadState;

@RunWith(RobolectricTestRunner.class)
public class BcNotificationsActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private static BcNotificationsActivity open(String userId) {
        // Cleared first so that a session left by an earlier test or open call cannot leak into
        // the signed-out case.
        MainActivity.session = null;
        if (userId != null) {
            MainActivity.session = new Session();
            MainActivity.session.setUserId(userId);
            MainActivity.session.setSessionId("session-" + userId);
        }
        return Robolectric.buildActivity(BcNotificationsActivity.class).setup().get();
    }

    private static String stateTitle(BcNotificationsActivity activity) {
        return ((TextView) activity.findViewById(R.id.bc_notif_state_title)).getText().toString();
    }

    @Test
    public void feedListsFiltersRefreshesAndOpensDetail() throws Exception {
        BcNotificationsActivity activity = open("1");
        waitFor(() -> activity.repository.state == LoadState.LOADED);
        RecyclerView list = activity.findViewById(R.id.bc_notif_list);
        assertEquals(3, list.getAdapter().getItemCount());

        // Selecting tab 3, and then tab 1, each narrows the three items to one, which shows that
        // tab selection filters the adapter's items.
        activity.tabLayout.getTabAt(3).select();
        assertEquals(1, list.getAdapter().getItemCount());
        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, list.getAdapter().getItemCount());

        // pull to refresh loads the feed again
        long synced = activity.repository.lastSyncedAt;
        // The pause lets the clock move on; lastSyncedAt after the refresh must be strictly
        // greater, which could fail if both loads fell within the same clock tick.
        Thread.sleep(5);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.refreshLayout)).onRefresh();
        // The state changes to LOADING inside onRefresh itself, before any result arrives.
        assertEquals(LoadState.LOADING, activity.repository.state);
        waitFor(() -> activity.repository.state == LoadState.LOADED);
        assertTrue(activity.repository.lastSyncedAt > synced);

        // a row opens its notification's detail
        list.measure(0, 0);
        // Laying the list out creates view holders; findViewHolderForAdapterPosition returns null
        // for a row that was never bound.
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BcNotificationDetailActivity.class.getName(), started.getComponent().getClassName());
        BcNotificationDetailActivity detail = Robolectric.buildActivity(BcNotificationDetailActivity.class, started).setup().get();
        assertEquals("New releases this week", ((TextView) detail.findViewById(R.id.bc_notif_detail_title)).getText().toString());
        // The body reaches the WebView only after the detail screen opens, so the test waits for
        // loadDataWithBaseURL before checking its content and the hidden loading bar.
        waitFor(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("Five new books"));
        assertEquals(View.GONE, detail.loadingBar.getVisibility());
    }

    @Test
    public void signedOutAndFailedStates() throws Exception {
        BcNotificationsActivity signedOut = open(null);
        assertEquals("Sign in to see notifications", stateTitle(signedOut));
        // When signed out, the state action finishes the screen with RESULT_OK and a "login" extra
        // in the result intent.
        signedOut.findViewById(R.id.bc_notif_state_action).performClick();
        assertTrue(signedOut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signedOut).getResultCode());
        assertEquals("login", shadowOf(signedOut).getResultIntent().getStringExtra("bc_notification_action"));

        BcNotificationsActivity failed = open("guest");
        waitFor(() -> failed.repository.state == LoadState.FAILED);
        assertEquals("Couldn't load notifications", stateTitle(failed));
        assertEquals("Invalid session, please sign in again.",
                ((TextView) failed.findViewById(R.id.bc_notif_state_text)).getText().toString());
        // Retry switches straight to LOADING and, with the same guest session, ends FAILED again.
        failed.findViewById(R.id.bc_notif_state_action).performClick();
        assertEquals(LoadState.LOADING, failed.repository.state);
        waitFor(() -> failed.repository.state == LoadState.FAILED);
    }
}
