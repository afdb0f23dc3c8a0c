package errors;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Shows the unread-message count on the launcher icon.
 */
public class ShelfUpdater {

    public static void updateBadge(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }
}
