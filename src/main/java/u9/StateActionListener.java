/*
 * Handles the list screen's state buttons by a fixed action code: 0 and 1 close the screen, 1
 * first asking for a login result, and 2 or higher reload the feed.
 */
package u9;

import android.view.View;

import com.jalrenia.thaipbs.notification.BcNotificationsActivity;

/** The list screen's buttons: 0 back, 1 sign in, 2 try again, 3 check again. */
public class StateActionListener implements View.OnClickListener {
    private final BcNotificationsActivity activity;
    private final int action;

    public StateActionListener(BcNotificationsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            BcNotificationsActivity.requestLoginResult(activity);
        }
        if (action <= 1) {
            activity.finish();
        } else {
            activity.repository.refresh();
        }
    }
}
