/*
 * Owns the SQLite schema for books, categories and the book-to-category link table. A fresh
 * database gets the full current schema in onCreate, followed by any statements passed to
 * setExtraStatements. An existing database is brought up to date by onUpgrade, whose steps fall
 * through from the stored version to the last. Two helpers serve the upgrade: one rewrites http
 * links in three book columns through CommonUtils.xorEncodeBase64 with AppConstants.scrambleKey,
 * and one copies each book's category id into the link table.
 */
package com.jalrenia.thaipbs.superclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;

/**
 * Creates and upgrades the book database
 * 
 */
public class BookDatabaseHelper extends SQLiteOpenHelper {

	// Increase the version number when the database schema changes
	private static final int CURRENT_DATABASE_VERSION = 18;
	/**
	 * Static and read by the constructor, so it must hold the intended name before a helper is
	 * created; later changes do not affect helpers already built.
	 */
	public static String databaseName = "";
	/**
	 * Null unless setExtraStatements was called; only onCreate reads it.
	 */
	private String[] extraStatements;

	public BookDatabaseHelper(Context context) {
		super(context, databaseName, null, CURRENT_DATABASE_VERSION);
		
	}

	/**
	 * Encodes the content, cover and preview links that are still stored as
	 * plain http links
	 */
	
	public static void migrateHttpLinks(SQLiteDatabase db) {
		// Three passes follow, one per column (content link, cover, preview). Each pass selects
		// only rows whose value begins with http, and SQLite LIKE matches ASCII letters
		// case-insensitively, so upper-case HTTP links match too.
		Cursor c = db.rawQuery(
				"SELECT iss_contentLink, iss_id FROM books WHERE iss_contentLink LIKE 'http%'", null);

		while(c.moveToNext()) {
			String link = CommonUtils.xorEncodeBase64(
					c.getString(c.getColumnIndex("iss_contentLink")), 
					AppConstants.scrambleKey);					
			String id = c.getString(c.getColumnIndex("iss_id"));

			ContentValues cv = new ContentValues();
			cv.put("iss_contentLink", link);	
			// Every row carrying this iss_id receives the encoded value.
			db.update("books", cv, "iss_id = " + id, null);
			
		}

		// Each cursor is closed before the variable is pointed at the next query's cursor.
		c.close();
		c = db.rawQuery(
				"SELECT iss_cover, iss_id FROM books WHERE iss_cover LIKE 'http%'", null);

		while(c.moveToNext()) {
			String link = CommonUtils.xorEncodeBase64(

					c.getString(c.getColumnIndex("iss_cover")),
					AppConstants.scrambleKey);					
			String id = c.getString(c.getColumnIndex("iss_id"));

			ContentValues cv = new ContentValues();
			cv.put("iss_cover", link);	
			db.update("books", cv, "iss_id = " + id, null);
			
		}
		
		c.close();
		c = db.rawQuery(
				"SELECT iss_preview, iss_id FROM books WHERE iss_preview LIKE 'http%'", null);

		while(c.moveToNext()) {
			String link = CommonUtils.xorEncodeBase64(
					c.getString(c.getColumnIndex("iss_preview")), 
					AppConstants.scrambleKey);					
			String id = c.getString(c.getColumnIndex("iss_id"));

			ContentValues cv = new ContentValues();
			cv.put("iss_preview", link);	
			db.update("books", cv, "iss_id = " + id, null);
			
		}
		c.close();
	}
	
	private void populateCategoryLinks(SQLiteDatabase db) {
		Cursor c = db.query(
				"books",
				new String[] { "iss_id", "iss_cat_id" },
				null, null, null, null, null);

		// An empty books table skips the loop and inserts nothing.
		if (c.getCount() != 0) {
			int bookId;
			int cateId;
			// One ContentValues object is reused for all rows and cleared before each insert.
			ContentValues cv = new ContentValues();
			
			while(c.moveToNext()) {
				bookId = c.getInt(
						c.getColumnIndex("iss_id"));
				// iss_cat_id is a TEXT column and getInt converts it; SQLite returns a non-numeric
				// value as 0.
				cateId = c.getInt(
						c.getColumnIndex("iss_cat_id"));
				
				cv.clear();
				cv.put("iss_id", bookId);
				cv.put("cat_id", cateId);
				
				// insert returns -1 instead of throwing when the (cat_id, iss_id) primary key
				// already exists, so duplicate pairs are skipped.
				db.insert("book_category_link", null, cv);	
			}
		
		}
		c.close();
	}

	/**
	 * Set additional statements to be run on create
	 * 
	 * @param extraStatements statements executed after the tables are created
	 */
	public void setExtraStatements(String[] extraStatements) {
		// Takes effect only if set before the database is first created, because onCreate is its
		// only reader. SQLiteOpenHelper runs onCreate on the first getReadableDatabase or
		// getWritableDatabase call when no database exists.
		this.extraStatements = extraStatements;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database gets the full schema here and onUpgrade does not run for it, so every
		// column added in onUpgrade must also appear in this statement.
		db.execSQL("CREATE TABLE books  ( _id INTEGER PRIMARY KEY AUTOINCREMENT, iss_id INTEGER,iss_name TEXT,iss_description TEXT,iss_cover INEGER,iss_orientation TEXT,iss_contentLink TEXT,iss_pageContentLink TEXT,iss_cat_id TEXT,iss_preview TEXT,iss_type TEXT,iss_timeload INTEGER,iss_apple_status TEXT,iss_version TEXT,iss_isupdate_delete BOOLEAN,iss_loaded BOOLEAN,iss_update BOOLEAN,iss_isopen BOOLEAN,iss_isloading BOOLEAN,iss_is_external BOOLEAN,iss_custom_ribbon TEXT,iss_date_str TEXT,iss_date TEXT,iss_file_size TEXT,iss_number_of_page TEXT,iss_author TEXT,iss_inappid TEXT,iss_publisher TEXT,iss_price TEXT,iss_regular_price TEXT,iss_filter_type TEXT,iss_total_sale INTEGER,iss_order_date TEXT,iss_sale_price TEXT,iss_type_book TEXT,iss_expired_date TEXT,iss_started_date TEXT,iss_link_ebook TEXT,iss_status_borrow TEXT,iss_preview_pdf TEXT);");
		db.execSQL("CREATE TABLE categories  ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cat_id INTEGER,cat_name TEXT,cat_description TEXT,cat_image TEXT,cat_books_num INTEGER,cat_iscustom BOOLEAN);");
		db.execSQL("CREATE TABLE book_category_link (cat_id INTEGER,iss_id INTEGER,PRIMARY KEY (cat_id,iss_id));");
		
		// These run after the three tables exist, so they may refer to them.
		if (extraStatements != null) {
			for (int i = 0; i < extraStatements.length; i++) {
				db.execSQL(extraStatements[i]);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case falls through so that all later upgrade steps are applied
		switch(oldVersion) {
		// Example: a database at version 16 enters at case 16 and adds iss_status_borrow, then
		// case 17 adds iss_preview_pdf before the break. A new version needs
		// CURRENT_DATABASE_VERSION raised and its step placed after case 17's statements, ahead of
		// the break.
		case 1:
			// Only a version-1 database has its links encoded; from version 2 on this step is
			// skipped.
			migrateHttpLinks(db);
		case 2:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_pageContentLink TEXT");
		case 3:
			// The link table and the categories column are created first because
			// populateCategoryLinks writes into that table.
			db.execSQL("CREATE TABLE book_category_link (cat_id INTEGER,iss_id INTEGER,PRIMARY KEY (cat_id,iss_id));");
			db.execSQL("ALTER TABLE categories ADD COLUMN cat_iscustom BOOLEAN DEFAULT 0");
			populateCategoryLinks(db);
		case 4:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_custom_ribbon TEXT DEFAULT 'None'");
		case 5:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_date TEXT DEFAULT ''");
		case 6:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_date_str TEXT DEFAULT ''");
		case 7:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_file_size TEXT DEFAULT 0");
			db.execSQL("ALTER TABLE books ADD COLUMN iss_number_of_page TEXT DEFAULT 0");
		case 8:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_author TEXT DEFAULT ''");
			db.execSQL("ALTER TABLE books ADD COLUMN iss_inappid TEXT DEFAULT ''");
			db.execSQL("ALTER TABLE books ADD COLUMN iss_publisher TEXT DEFAULT ''");
			db.execSQL("ALTER TABLE books ADD COLUMN iss_price TEXT DEFAULT 0");
			db.execSQL("ALTER TABLE books ADD COLUMN iss_regular_price TEXT DEFAULT 0");
			db.execSQL("ALTER TABLE books ADD COLUMN iss_sale_price TEXT DEFAULT 0");
		case 9:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_filter_type TEXT DEFAULT ''");
		case 10:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_isloading TEXT DEFAULT ''");
		case 11:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_is_external TEXT DEFAULT ''");
			
		case 12:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_total_sale INTEGER DEFAULT ''");
		case 13:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_timeload INTEGER DEFAULT 0");
		case 14:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_order_date TEXT DEFAULT ''");
		case 15:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_type_book TEXT DEFAULT ''");
			
			db.execSQL("ALTER TABLE books ADD COLUMN iss_expired_date TEXT DEFAULT ''");
			
			db.execSQL("ALTER TABLE books ADD COLUMN iss_started_date TEXT DEFAULT ''");
			
			db.execSQL("ALTER TABLE books ADD COLUMN iss_link_ebook TEXT DEFAULT ''");
		case 16:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_status_borrow TEXT DEFAULT ''");
		case 17:
			db.execSQL("ALTER TABLE books ADD COLUMN iss_preview_pdf TEXT DEFAULT ''");
			break;
		// An oldVersion outside 1 to 17 runs no step.
		default:
			break;
		}

	}

}
