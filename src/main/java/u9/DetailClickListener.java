/*
 * Closes the detail screen for action 0 and, for any other code, loads the notification's content
 * again.
 */
package u9;

import android.view.View;

import com.jalrenia.thaipbs.notification.BcNotificationDetailActivity;

import p8.ActivityAction;

/** The detail screen's buttons: 0 back, 1 load the content again. */
public class DetailClickListener implements View.OnClickListener {
    private final BcNotificationDetailActivity activity;
    private final int action;

    public DetailClickListener(BcNotificationDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            activity.finish();
            return;
        }
        // The error is hidden and progress shown before the load starts; the repository reports
        // back on the main thread through ActivityAction.
        activity.errorView.setVisibility(View.GONE);
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.repository.loadContent(activity.notification, new ActivityAction(activity, 24));
    }
}
