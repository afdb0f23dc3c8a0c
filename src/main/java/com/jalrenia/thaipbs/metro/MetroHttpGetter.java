package com.jalrenia.thaipbs.metro;

import android.content.Context;
import android.os.AsyncTask;

import com.jalrenia.hotspot.support.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the home page (explore) and stores its background and items in MetroDao; the callback
 * hears whether that worked.
 */
public class MetroHttpGetter extends AsyncTask<String, Void, Boolean> {

    public interface Callback {
        void onSuccess();

        void onError();
    }

    private final MetroDao dao;
    private final Callback callback;
    private final List<MetroItem> items = new ArrayList<>();
    private String background;

    /** The store is opened here, on the caller's thread, before the home page reads it. */
    public MetroHttpGetter(Context context, Callback callback) {
        this.dao = MetroDao.getInstance(context.getApplicationContext());
        this.callback = callback;
    }

    /** Fetches and parses here; the store is written in onPostExecute, on the thread that reads it. */
    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            JSONObject root = new JSONObject(CommonUtils.readStreamAsString(connection.getInputStream(), "UTF-8"));
            JSONArray array = root.getJSONArray("items");
            background = root.optString("background");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MetroItem item = new MetroItem();
                item.setId(obj.optInt("id"));
                item.setType(obj.optString("type"));
                item.setExploIndex(obj.optInt("explo_index"));
                item.setImage(obj.optString("image"));
                item.setLink(obj.optString("link"));
                item.setSource(obj.optString("source"));
                item.setTitle(obj.optString("title"));
                items.add(item);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            dao.clearMetro();
            dao.setBackgroundUrl(background);
            for (MetroItem item : items) {
                dao.saveItem(item);
            }
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
