/*
 * Creates the home page's SQLite database. It has one table of items, whose columns match
 * MetroItem's fields, and one table holding the background URL.
 */
package com.jalrenia.thaipbs.metro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The home page's store: its items and its background. */
public class MetroDatabaseHelper extends SQLiteOpenHelper {
    public static String databaseName = "Metro_db";

    public MetroDatabaseHelper(Context context) {
        // The schema is at version 1. Raising the version runs onUpgrade, which drops both tables
        // and recreates them empty, so the stored items are lost.
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE metro (id INTEGER, type TEXT, explo_index INTEGER, image TEXT, link TEXT, source TEXT, title TEXT)");
        db.execSQL("CREATE TABLE metro_background (background_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS metro");
        db.execSQL("DROP TABLE IF EXISTS metro_background");
        onCreate(db);
    }
}
