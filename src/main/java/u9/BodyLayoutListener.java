/*
 * After every layout change it is told of, copies the body view's current height into the list
 * activity's bodyHeight field; the reported bounds are ignored and the height is read from body.
 */
package u9;

import android.view.View;

import com.jalrenia.thaipbs.notification.BcNotificationsActivity;

/** Keeps the list screen's body height. */
public class BodyLayoutListener implements View.OnLayoutChangeListener {
    private final BcNotificationsActivity activity;
    private final View body;

    public BodyLayoutListener(BcNotificationsActivity activity, View body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.bodyHeight = body.getHeight();
    }
}
