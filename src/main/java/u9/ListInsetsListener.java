/*
 * Splits the system bar insets across the list screen: the root takes the left, top and right
 * insets, while the list and the state view each take the bottom inset on top of a base bottom
 * padding fixed at construction.
 */
package u9;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.jalrenia.thaipbs.notification.BcNotificationsActivity;

/** Pads the list screen for the system bars: the root at the top, list and state at the bottom. */
public class ListInsetsListener implements OnApplyWindowInsetsListener {
    private final BcNotificationsActivity activity;
    private final int listBottom;
    private final int stateBottom;

    public ListInsetsListener(BcNotificationsActivity activity, int listBottom, int stateBottom) {
        this.activity = activity;
        this.listBottom = listBottom;
        this.stateBottom = stateBottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View root, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        root.setPadding(bars.left, bars.top, bars.right, 0);
        View list = activity.recyclerView;
        // Adding to the fixed base rather than the current padding stops repeated inset passes
        // from piling up: base 16 with a 48 bar gives 64 on every pass, not 112 on the second.
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), listBottom + bars.bottom);
        View state = activity.stateView;
        state.setPadding(state.getPaddingLeft(), state.getPaddingTop(), state.getPaddingRight(), stateBottom + bars.bottom);
        return insets;
    }
}
