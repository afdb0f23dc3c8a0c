/*
 * Stores the chosen tab's position on the list activity, then redraws it through onStateChanged,
 * so the redraw happens with the new position already set. Reselecting or leaving a tab does
 * nothing.
 */
package u9;

import com.google.android.material.tabs.TabLayout;
import com.jalrenia.thaipbs.notification.BcNotificationsActivity;

/** Shows the list of the selected tab. */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    private final BcNotificationsActivity activity;

    public TabSelectionListener(BcNotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getPosition();
        activity.onStateChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
