package app.config.core.validation;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.jalrenia.hotspot.support.CommonUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The splash screen's device check: the list of allowed device ids comes from the settings'
 * server URL ({"devices":[...]}), and this device's id must be in it.
 */
public class DeviceValidator {

    /** The app runs only on the Android versions it was built for (21 and later). */
    public static boolean isDeviceAllowed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Fetches the allowed device ids; called off the main thread. Sends message 1 to handler, with
     * the list as obj, when the list came, or message 2 when it could not be had (and returns null).
     */
    public static ArrayList<String> fetchValidatedList(String url, Handler handler) {
        ArrayList<String> list = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String body = CommonUtils.readStreamAsString(connection.getInputStream(), connection.getContentEncoding());
            JSONArray devices = new JSONObject(body).getJSONArray("devices");
            for (int i = 0; i < devices.length(); i++) {
                list.add(devices.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
            return null;
        }
        handler.obtainMessage(1, list).sendToTarget();
        return list;
    }

    /** Whether this device's id is in the list; no list or no id means no. */
    public static boolean validateList(ArrayList<String> list, Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return list != null && deviceId != null && list.contains(deviceId);
    }
}
