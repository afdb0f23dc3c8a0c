/*
 * Sends callbacks to a screen held as a plain Object, chosen by a numeric code. Code 26 refreshes
 * the notifications repository on pull, and code 24 shows the fetched detail HTML or the error
 * text. Because each branch casts the target, it must match the code.
 */
package p8;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrenia.thaipbs.notification.BcNotificationDetailActivity;
import com.jalrenia.thaipbs.notification.BcNotificationsActivity;

import u9.ContentCallback;

/** Actions of the feed screens: 26 pull to refresh the list, 24 the detail's loaded content. */
public class ActivityAction implements SwipeRefreshLayout.OnRefreshListener, ContentCallback {
    private final Object target;
    private final int action;

    public ActivityAction(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onRefresh() {
        if (action == 26) {
            ((BcNotificationsActivity) target).repository.refresh();
        }
    }

    @Override
    public void onContent(String html, String error) {
        // The cast runs before the code check, so this object must only receive content callbacks
        // when its target is the detail activity.
        BcNotificationDetailActivity activity = (BcNotificationDetailActivity) target;
        // Content that arrives after the web view is gone is dropped.
        if (action != 24 || activity.webView == null) {
            return;
        }
        activity.loadingBar.setVisibility(View.GONE);
        if (html != null) {
            activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            activity.errorText.setText(error);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
