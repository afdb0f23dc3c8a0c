/*
 * Lets a user sign in, register or skip before the shelf opens. onCreate first restores a stored
 * session into MainActivity; if one exists it goes straight to the shelf without showing the form.
 * Otherwise sign-in and register post the form in a background task. A successful answer saves a
 * Session in the store and in MainActivity, and saves the encoded credentials through PrefsHelper.
 * Registration then waits for PdpaActivity's result before opening the shelf. Every path forwards
 * the incoming "settings" extra to CustomShelfActivity.
 */
package com.dradatra.bookcaze.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatra.bookcaze.R;
import com.dradatra.bookcaze.text.ConfirmWatcher;
import com.dradatra.bookcaze.text.PasswordWatcher;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.CustomShelfActivity;
import com.jalrenia.thaipbs.MainActivity;
import com.jalrenia.thaipbs.entity.Session;
import com.onesignal.r2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import newsletter.network.NewsletterApi;
import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;

import org.json.JSONObject;

/**
 * Sign in or register (opened by the splash screen). A kept session, a sign-in, a registration or
 * "Later" go on to the shelf (CustomShelfActivity).
 */
public class InitialDataActivity extends Activity {
    /** The signed-in account, kept in preferences XOR+Base64 encoded with the app's cache key at sign-in. */
    private static final int REQUEST_PDPA = 7;
    /**
     * One shared static instance, so other classes can read the stored account without an activity
     * instance.
     */
    public static final PrefsHelper prefsHelper = new PrefsHelper();

    private EditText emailField;
    private EditText passwordField;
    private EditText confirmField;
    private EditText nameField;
    private TextView messageView;
    /**
     * Starts true, so registering stays blocked until clearRegisterInvalid() runs; PasswordWatcher
     * is handed this activity.
     */
    private boolean registerInvalid = true;

    public static class PrefsHelper {
        private SharedPreferences prefs(Context context) {
            return context.getSharedPreferences("bookcaze_account", Context.MODE_PRIVATE);
        }

        /** Whether the account holds a single product. */
        public boolean isSingle(Context context) {
            // False when nothing has been saved yet.
            return prefs(context).getBoolean("single", false);
        }

        public String getUser(Context context) {
            return encodedNow(context, "user");
        }

        public String getPassword(Context context) {
            return encodedNow(context, "password");
        }

        /** A stored value re-encoded from the sign-in key to the key in force now (a shelf changes it). */
        private String encodedNow(Context context, String name) {
            // The key the app uses now; save() stores the key in use at sign-in next to the
            // values.
            String key = AppConstants.getAppCacheFolderName(context);
            // Decodes with the key stored at save time, falling back to the current key when none
            // was stored, then re-encodes with the current key. Example: saved under key A while B
            // is in force now, so the value is decoded with A and encoded with B.
            return CommonUtils.xorEncodeBase64(CommonUtils.xorDecodeBase64(prefs(context).getString(name, ""),
                    prefs(context).getString("key", key)), key);
        }

        public void save(Context context, String user, String password, boolean single) {
            String key = AppConstants.getAppCacheFolderName(context);
            // Storing the key with the values is what lets encodedNow decode them after the
            // current key has changed.
            prefs(context).edit().putString("user", CommonUtils.xorEncodeBase64(user, key))
                    .putString("password", CommonUtils.xorEncodeBase64(password, key))
                    .putString("key", key).putBoolean("single", single).apply();
        }
    }

    /** Stores the push player id and fetches the newsletters this install subscribes to. */
    public static void syncNewsletterSubscriptions(String playerId) {
        NewsletterDao.savePlayerId(playerId, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("player_id", playerId);
        // The outcome only reaches the console: errors and failures are printed and success does
        // nothing.
        NewsletterApi.fetchNewsletter("https://api.example/", params, new NewsletterApi.SchoolCallback() {
            public void onSuccess() {
            }

            public void onError(String error) {
                System.out.println("Newsletter sync: " + error);
            }

            public void onFailure(Throwable error) {
                System.out.println("Newsletter sync: " + error);
            }
        });
    }

    public void markRegisterInvalid() {
        registerInvalid = true;
    }

    public void clearRegisterInvalid() {
        registerInvalid = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the session DAO below is read.
        MainActivity.openStores(this);
        try {
            // Only when no session is in memory, the first stored Session is taken. A SQLException
            // is printed and the form is shown instead.
            if (MainActivity.session == null && !MainActivity.sessionHelper.getDao(Session.class).queryForAll().isEmpty()) {
                MainActivity.setSession(MainActivity.sessionHelper.getDao(Session.class).queryForAll().get(0));
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        // The return skips the layout, so a returning user never sees the form.
        if (MainActivity.session != null) {
            openShelf();
            return;
        }
        setContentView(R.layout.activity_initial_data);
        emailField = (EditText) findViewById(R.id.login_email);
        passwordField = (EditText) findViewById(R.id.login_password);
        confirmField = (EditText) findViewById(R.id.login_confirm);
        nameField = (EditText) findViewById(R.id.login_name);
        messageView = (TextView) findViewById(R.id.login_message);
        passwordField.addTextChangedListener(new PasswordWatcher(passwordField, this));
        confirmField.addTextChangedListener(new ConfirmWatcher(passwordField, new ConfirmWatcher.ConfirmListener() {
            public void onMatch() {
                confirmField.setError(null);
            }

            public void onMismatch() {
                confirmField.setError("The passwords do not match");
            }
        }));
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> send("login.php", false));
        findViewById(R.id.btn_register).setOnClickListener(v -> {
            // Example: any text in the name field, matching passwords, but registerInvalid still
            // true, so the incomplete-form message shows and nothing is sent.
            if (registerInvalid || !confirmField.getText().toString().equals(passwordField.getText().toString())
                    || nameField.getText().length() == 0) {
                messageView.setText(R.string.start_register_incomplete);
            } else {
                send("register.php", true);
            }
        });
        // Skipping opens the shelf with no session.
        findViewById(R.id.btn_skip).setOnClickListener(v -> openShelf());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from PdpaActivity, accepted or cancelled, leads on to the shelf.
        if (requestCode == REQUEST_PDPA) {
            openShelf();
        }
    }

    private void openShelf() {
        Intent intent = new Intent(this, CustomShelfActivity.class);
        // Passes the settings through unchanged; finish() takes this screen off the back stack.
        intent.putExtra("settings", getIntent().getSerializableExtra("settings"));
        startActivity(intent);
        finish();
    }

    /** Posts the form to the account script; the answer is {"status":"OK",...} or an errorDescription. */
    private void send(String script, boolean register) {
        final String email = emailField.getText().toString();
        final String password = passwordField.getText().toString();
        final HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("platform", "android");
        // String.valueOf turns a missing Android id into the text "null" rather than failing.
        params.put("deviceid", String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        if (register) {
            params.put("name", nameField.getText().toString());
        }
        // The application context is taken before the task starts and is used for the preferences
        // and the PdpaActivity intent.
        final Context context = getApplicationContext();
        // Runs on the thread pool, so it does not wait behind other AsyncTasks.
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(CustomShelfActivity.apiBaseUrl + script).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(CommonUtils.buildQueryString(params).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    // Any failure, network or unparsable JSON, returns null, which the main thread
                    // shows as no connection.
                    return new JSONObject(CommonUtils.readStreamAsString(connection.getInputStream(), connection.getContentEncoding()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                if (answer == null) {
                    messageView.setText(R.string.start_no_connection);
                } else if (!answer.optString("status").equalsIgnoreCase("OK")) {
                    messageView.setText(answer.optString("errorDescription"));
                } else {
                    Session session = new Session();
                    session.setSessionId(answer.optString("sessionid"));
                    session.setUserId(answer.optString("userid"));
                    session.setName(answer.optString("name"));
                    session.setSurName(answer.optString("surname"));
                    session.setUserEmail(email);
                    try {
                        // If the store write fails, only the stack trace is printed; the session
                        // is still set in memory and the flow goes on.
                        MainActivity.sessionHelper.getDao(Session.class).createOrUpdate(session);
                    } catch (java.sql.SQLException e) {
                        e.printStackTrace();
                    }
                    MainActivity.setSession(session);
                    // The password is stored as typed, encoded by PrefsHelper with the current
                    // key.
                    prefsHelper.save(context, email, password, answer.optBoolean("single"));
                    // The newsletter sync runs only when r2.X() returns an object; its a() value
                    // is passed as the player id.
                    if (r2.X() != null) {
                        syncNewsletterSubscriptions(r2.X().a());
                    }
                    if (register) {
                        // a new account answers the PDPA consent first
                        startActivityForResult(new Intent(context, PdpaActivity.class).putExtra("sessionID", session.getSessionId()), REQUEST_PDPA);
                    } else {
                        openShelf();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
