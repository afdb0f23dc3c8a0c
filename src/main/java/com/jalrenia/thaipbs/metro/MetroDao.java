/*
 * Stores and reads metro screen entries in a local SQLite database through one shared writable
 * connection. getInstance builds a single MetroDao and opens that connection. Every later read or
 * write goes through the database field, so it must be set before any other method runs. Rows of
 * the metro table become MetroItem objects in cursorToItem and are grouped by explo_index into
 * banner and issue slots. A separate metro_background table holds the background URL, which
 * clearMetro leaves alone.
 */
package com.jalrenia.thaipbs.metro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MetroDao {

    /**
     * Projection for item queries; it must name every column cursorToItem reads, since a missing
     * name makes getColumnIndex return -1.
     */
    private static String[] columns = {"id", "type", "explo_index", "image", "link", "source", "title"};
    private static MetroDao instance;
    private MetroDatabaseHelper helper;
    private SQLiteDatabase database;

    /**
     * The constructor only creates the helper; an instance built this way needs openDatabase
     * before any query, or database stays null.
     */
    public MetroDao(Context context) {
        this.helper = new MetroDatabaseHelper(context);
    }

    /**
     * Later calls return the first instance and ignore their context, so the helper keeps the
     * context given first.
     */
    public static MetroDao getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new MetroDao(context);
        instance.openDatabase();
        return instance;
    }

    public void clearMetro() {
        database.delete("metro", null, null);
    }

    /**
     * Reads the cursor's current row by column name, so the caller must already have moved the
     * cursor onto a row.
     */
    public MetroItem cursorToItem(Cursor cursor) {
        MetroItem metroItem = new MetroItem();

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        int exploIndex = cursor.getInt(cursor.getColumnIndex("explo_index"));
        String image = cursor.getString(cursor.getColumnIndex("image"));
        String link = cursor.getString(cursor.getColumnIndex("link"));
        String source = cursor.getString(cursor.getColumnIndex("source"));
        String title = cursor.getString(cursor.getColumnIndex("title"));

        metroItem.setId(id);
        metroItem.setType(type);
        metroItem.setExploIndex(exploIndex);
        metroItem.setImage(image);
        metroItem.setLink(link);
        metroItem.setSource(source);
        metroItem.setTitle(title);

        return metroItem;
    }

    public HashMap<Integer, List<MetroItem>> getBannerMap() {
        HashMap<Integer, List<MetroItem>> bannerMap = new HashMap<>();

        // Fixed slots 0 and 1: each key gets a list even when no banner rows match, and a banner
        // row with explo_index 2 is never returned.
        for (int i = 0; i < 2; i++) {
            Cursor cursor = database.query("metro", columns, "type=? AND explo_index=?",
                    new String[]{"banner", "" + i}, null, null, null);
            List<MetroItem> itemList = new ArrayList<>();
            MetroItem item = null;

            while (cursor.moveToNext()) {
                item = cursorToItem(cursor);
                itemList.add(item);
            }
            bannerMap.put(i, itemList);
            cursor.close();
        }

        return bannerMap;
    }

    public HashMap<Integer, List<MetroItem>> getIssueMap() {
        HashMap<Integer, List<MetroItem>> issueMap = new HashMap<>();

        // Issues use slots 0 through 7 with one query per slot; for example, an issue row with
        // explo_index 8 is left out.
        for (int i = 0; i < 8; i++) {
            Cursor cursor = database.query("metro", columns, "type=? AND explo_index=?",
                    new String[]{"issue", "" + i}, null, null, null);
            List<MetroItem> itemList = new ArrayList<>();
            MetroItem item = null;

            while (cursor.moveToNext()) {
                item = cursorToItem(cursor);
                itemList.add(item);
            }
            issueMap.put(i, itemList);
            cursor.close();
        }

        return issueMap;
    }

    public String getBackgroundUrl() {
        String url = null;
        Cursor cursor = database.query("metro_background",
                new String[]{"background_url"},
                null, null, null, null, null);
        // An empty table yields null; with several rows only the first one is read.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            url = cursor.getString(cursor.getColumnIndex("background_url"));
        }
        cursor.close();
        return url;
    }

    public void setBackgroundUrl(String url) {
        // Deleting first keeps the table at one row when writes come only through here, which is
        // the row getBackgroundUrl reads.
        database.delete("metro_background", null, null);
        ContentValues values = new ContentValues();
        values.put("background_url", url);
        database.insert("metro_background", null, values);
    }

    public long saveItem(MetroItem item) {

        ContentValues values = null;
        try {
            try {
                values = new ContentValues();
                values.put("id", item.getId());
                values.put("type", item.getType());
                values.put("explo_index", item.getExploIndex());
                values.put("image", item.getImage());
                values.put("link", item.getLink());
                values.put("source", item.getSource());
                values.put("title", item.getTitle());

                // The caller gets the new row id from this path but a count of updated rows from
                // the fallback below.
                long newRawId = database.insert("metro", null, values);
                return newRawId;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // insert failed: update the existing row instead
            int rawCount = database.update("metro", values, "id=" + item.getId(), null);
            return rawCount;
        } finally {
            values.clear(); //release resource
        }
    }

    public void openDatabase() {
        this.database = helper.getWritableDatabase();
    }
}
