/*
 * Opens the store's notes page with a view intent, adding the session id as the sessionid query
 * parameter.
 */
package notes.highlight.ui.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the signed-in user's notes page of the store. */
public class ActivityHelper {
    public static final String NOTES_URL = "https://www.ebookstore.example/index.php?route=account/mynote";

    public static void start(Activity activity, String sessionId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(NOTES_URL).buildUpon().appendQueryParameter("sessionid", sessionId).build());
        // Throws ActivityNotFoundException when no installed app handles the view intent.
        activity.startActivity(intent);
    }
}
