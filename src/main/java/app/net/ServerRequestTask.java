/*
 * Sends one form POST off the main thread and reports the outcome back on it. The setters must run
 * before execute(), because doInBackground reads the params, keys and request code, and it stores
 * the outcome in the success field that onPostExecute reads afterwards. The reply goes to the
 * callback. When there is no callback, the message is shown as a toast, provided a context was
 * given. With a handler, the delivery is posted to that handler's thread instead of running
 * directly.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.jalrenia.hotspot.support.CommonUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Posts the parameters as a form to the URL. The request succeeds when the JSON reply's status key
 * holds "OK" or "success"; otherwise the failure carries the text under the message key.
 */
public class ServerRequestTask extends AsyncTask<Void, Void, String> {
    private final String url;
    private final ResponseCallback callback;
    private Context context;
    private Handler handler;
    private HashMap<String, String> params = new HashMap<>();
    private String statusKey = "status";
    private String messageKey = "message";
    private int requestCode;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the main thread.
     */
    private boolean success;

    public ServerRequestTask(String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public ServerRequestTask(String url, Context context, Handler requestHandler) {
        // An activity that implements ResponseCallback becomes the callback; any other context
        // only gets toasts.
        this(url, context instanceof ResponseCallback ? (ResponseCallback) context : null);
        this.context = context;
        this.handler = requestHandler;
    }

    /**
     * Replaces the default empty map rather than merging into it.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(CommonUtils.buildQueryString(params).getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getInputStream();
            JSONObject reply = new JSONObject(CommonUtils.readStreamAsString(in, "UTF-8"));
            String status = reply.optString(statusKey);
            // Case-insensitive, so "ok" and "Success" also pass. A missing status key gives "",
            // which counts as failure.
            success = status.equalsIgnoreCase("OK") || status.equalsIgnoreCase("success");
            // Falls back to the status text, so {"status":"OK"} with no message key delivers "OK".
            return reply.optString(messageKey, status);
        } catch (Exception e) {
            success = false;
            // Any I/O or JSON error becomes a failure whose message is the exception's text.
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(final String message) {
        Runnable deliver = new Runnable() {
            public void run() {
                // With no callback, the toast shows the message whether the request passed or
                // failed.
                if (callback == null) {
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } else if (success) {
                    callback.onSuccess(message, requestCode);
                } else {
                    callback.onFailure(message, requestCode);
                }
            }
        };
        if (handler != null) {
            handler.post(deliver);
        } else {
            deliver.run();
        }
    }
}
