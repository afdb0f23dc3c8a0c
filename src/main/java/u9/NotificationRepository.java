/*
 * Keeps one shared notification feed for the signed-in user. sync sets or clears the user and
 * session token; refresh downloads the feed on a new thread and loadContent downloads one
 * notification's HTML the same way, both through call, which builds the request from userId and
 * token. Results come back by posting to the main looper, and each state change goes through
 * setState, which tells every registered listener. A refresh result is dropped if the user changed
 * while it ran.
 */
package u9;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's notification feed from the shop server, loaded on a background thread;
 * listeners hear of every change on the main thread.
 */
public class NotificationRepository {
    private static final String BASE = "https://api.ebookshop.example/api/1.2/";
    private static NotificationRepository instance;

    public LoadState state = LoadState.IDLE;
    public long lastSyncedAt;
    private List<BcNotification> items = new ArrayList<>();
    private String errorMessage;
    private String userId;
    private String token;
    private final List<RepositoryListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized NotificationRepository getInstance() {
        if (instance == null) {
            instance = new NotificationRepository();
        }
        return instance;
    }

    public void addListener(RepositoryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RepositoryListener listener) {
        listeners.remove(listener);
    }

    /** Takes the session; with none the feed is signed out and emptied. */
    public void sync(Context context, String userId, String token) {
        String user = userId == null || userId.isEmpty() ? null : userId;
        this.token = token;
        // Returns early when nothing changed: with no user, only if already signed out with no
        // stored user; with a user, if it is the same one. The token set above is kept even then,
        // so a renewed session for the same user keeps its items.
        if (user == null ? this.userId == null && state == LoadState.SIGNED_OUT : user.equals(this.userId)) {
            return;
        }
        this.userId = user;
        items = new ArrayList<>();
        lastSyncedAt = 0;
        setState(user == null ? LoadState.SIGNED_OUT : LoadState.IDLE);
    }

    /** Loads the feed again. */
    public void refresh() {
        if (userId == null) {
            setState(LoadState.SIGNED_OUT);
            return;
        }
        // A load already running is not started twice; callers get its result through the
        // listeners.
        if (state == LoadState.LOADING) {
            return;
        }
        setState(LoadState.LOADING);
        // Captured so the result can be matched against whoever is signed in when it arrives.
        final String user = userId;
        new Thread(() -> {
            List<BcNotification> loaded = new ArrayList<>();
            String error = null;
            try {
                JSONArray list = call("notifications.php", "").getJSONArray("notifications");
                for (int i = 0; i < list.length(); i++) {
                    loaded.add(new BcNotification(list.getJSONObject(i)));
                }
            } catch (Exception e) {
                // Some exceptions carry no message; toString keeps the error non-null so a FAILED
                // state has text.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final String failure = error;
            main.post(() -> {
                // Drops the result if sync switched users during the load; sync has already set
                // that user's state.
                if (!user.equals(userId)) {
                    return;
                }
                errorMessage = failure;
                // On failure the previous items and sync time stay as they were; only the error
                // message changes.
                if (failure == null) {
                    items = loaded;
                    lastSyncedAt = System.currentTimeMillis();
                }
                setState(failure == null ? LoadState.LOADED : LoadState.FAILED);
            });
        }).start();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the stored list itself; this class replaces it rather than editing it, so a caller's
     * list stays as it was until it asks again.
     */
    public List<BcNotification> getItems() {
        return items;
    }

    public BcNotification findById(int id) {
        for (BcNotification item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Fetches the HTML body of notification; callback runs on the main thread. */
    public void loadContent(final BcNotification notification, final ContentCallback callback) {
        new Thread(() -> {
            String html = null;
            String error = null;
            try {
                html = call("notification_content.php", "&id=" + notification.id).getString("html");
            } catch (Exception e) {
                error = e.getMessage();
            }
            final String body = html;
            final String failure = error;
            main.post(() -> callback.onContent(body, failure));
        }).start();
    }

    private JSONObject call(String script, String extra) throws Exception {
        // extra is appended as given, so it must begin with &; a null token is sent as an empty
        // sessionid.
        URL url = new URL(BASE + script + "?user_id=" + URLEncoder.encode(userId, "UTF-8")
                + "&sessionid=" + URLEncoder.encode(token == null ? "" : token, "UTF-8") + extra);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            JSONObject reply = new JSONObject(new String(readAll(in), "UTF-8"));
            // Any status other than OK, in any letter case, becomes an exception carrying the
            // server's message or a default text.
            if (!"OK".equalsIgnoreCase(reply.optString("status"))) {
                throw new Exception(reply.optString("message", "The server could not load notifications."));
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void setState(LoadState newState) {
        // Listeners run on whatever thread calls setState: the main thread for load results, the
        // caller's thread for sync and the start of refresh.
        state = newState;
        for (RepositoryListener listener : listeners) {
            listener.onStateChanged();
        }
    }
}
