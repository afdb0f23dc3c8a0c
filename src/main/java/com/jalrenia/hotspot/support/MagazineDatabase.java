package com.jalrenia.hotspot.support;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalrenia.hotspot.helper.XmlSQLiteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Wraps one magazine SQLite database. open() must be called before any query or close().
 */
public class MagazineDatabase
{
	/**
	 * The one-argument constructor reads this field, so it must be set before that constructor
	 * runs. The two-argument constructor's parameter shadows it and leaves it unchanged.
	 */
	static public String databaseName;
	private SQLiteDatabase database;
	private XmlSQLiteHelper helper;

	public MagazineDatabase(Context context){
		// The name travels through a static field of XmlSQLiteHelper. It must be assigned before
		// the helper is created, and the most recent constructor call decides it for any later
		// reader.
		XmlSQLiteHelper.DATABASE_NAME = databaseName;
		this.helper = new XmlSQLiteHelper(context);
	}
	public MagazineDatabase(Context context, String databaseName){
		XmlSQLiteHelper.DATABASE_NAME = databaseName;
		this.helper = new XmlSQLiteHelper(context);
	}
	
	public void close(){
		helper.close();
		// database is only assigned in open(), so close() requires open() to have run.
		database.close();
	}
	
	/**
	 * Load list of hotspots for given page number.
	 * @param pageNum Page number on which hotspots are placed.
	 * @return List of ViewConfig objects with hotspot data.
	 * @throws SQLException On data read error.
	 */
	public List<ViewConfig>loadHotspotsForPage(int pageNum) {

		// pageNum is an int, so only digits enter the SQL. For example, 5 gives "... WHERE
		// page_num = 5".
		String query = "SELECT * " + "FROM " + 
				/* Name of magazine table. */"mymagazine WHERE " + 
				/* Name of page number column. */"page_num" + " = " + pageNum;

		Cursor cursor = database.rawQuery(query, null);
		List<ViewConfig> viewConfigs = new LinkedList<ViewConfig>();

		while (cursor.moveToNext()) {
			ViewConfig viewConfig = new ViewConfig();

			// Every column read below must exist in mymagazine, because getColumnIndex returns -1
			// for a missing column.
			int idIndex = cursor.getColumnIndex(/* Item id column. */ "_id");
			// This column-to-setter mapping is repeated in hasHotspots, and both copies must stay
			// identical.
			viewConfig.setId(cursor.getInt(idIndex));

			int pageNumberIndex = cursor.getColumnIndex("page_num");
			viewConfig.setPageNum(cursor.getInt(pageNumberIndex));

			int hotspotNumberIndex = cursor.getColumnIndex(/* Hotspot ID column. */"hotspot_num");
			viewConfig.setHotspotNum(cursor.getInt(hotspotNumberIndex));

			int type = cursor.getColumnIndex(/* Hotspot type. */ "type");
			
			/* Use decode method for hotspot type. */
			viewConfig.setType(CommonUtils.xorDecodeBase64
					(cursor.getString(type), AppConstants.scrambleKey));

			int icon = cursor.getColumnIndex(/* Icon column. */ "icon");

			viewConfig.setIcons(CommonUtils.xorDecodeBase64
					(cursor.getString(icon), AppConstants.scrambleKey));

			int bounds = cursor.getColumnIndex(/* Bounds column. */ "icon_coor");

			viewConfig.setBounds(cursor.getString(bounds));

			int assetName = cursor.getColumnIndex(/* Asset name column. */ "asset");

			/* Use decode method for asset name. */
			viewConfig.setAsset(CommonUtils.xorDecodeBase64
					(cursor.getString(assetName), AppConstants.scrambleKey));

			viewConfig.setFrame(cursor.getString(cursor.getColumnIndex(/* Asset bound column. */ "asset_coor")));

			viewConfig.setAutoplay(cursor.getString(cursor.getColumnIndex("asset_autoplay")));
			/* Use decode method for asset attribute. */
			viewConfig.setAssetAttr(CommonUtils.xorDecodeBase64 
					(cursor.getString(cursor.getColumnIndex("asset_attr")), AppConstants.scrambleKey));

			viewConfig.setAssetCtrl(cursor.getString(cursor.getColumnIndex("asset_ctrl")));
			viewConfig.setEmailTo(cursor.getString(cursor.getColumnIndex("email_to")));
			viewConfig.setEmailSubject(cursor.getString(cursor.getColumnIndex("email_subj")));
			viewConfig.setEmailBody(cursor.getString(cursor.getColumnIndex("email_body")));
			viewConfig.setEmailAttachments(cursor.getString(cursor.getColumnIndex("email_atta")));
			viewConfig.setJumpToPage(cursor.getString(cursor.getColumnIndex("jump_to_page")));
			viewConfig.setGalleryTransition(cursor.getString(cursor.getColumnIndex("gallery_transition")));
			viewConfig.setGalleryDuration(cursor.getString(cursor.getColumnIndex("gallery_duration")));
			viewConfig.setVideoType(cursor.getString(cursor.getColumnIndex("video_type")));
			viewConfig.setAutoTransition(cursor.getString(cursor.getColumnIndex("auto_transition")));
			viewConfig.setTransitionDelay(cursor.getString(cursor.getColumnIndex("transition_delay")));
			viewConfig.setTransitionDuration(cursor.getString(cursor.getColumnIndex("transition_duration")));
			viewConfig.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));
			
			viewConfigs.add(viewConfig);
		}
		cursor.close();
		return viewConfigs;
	}

	/**
	 * Load table of contents from current magazine database.
	 * @return Cursor object ready to read in each row on demand.
	 */
	public Cursor queryTableOfContents(){
		// The caller owns the returned cursor and must close it.
		return database.rawQuery("SELECT * FROM " + 
				/* Table of contents table name. */"toc", null);
	}

	/**
	 * Check if magazine database has defined hotspots.
	 * @return True if there are defined hotspots.
	 */
	public boolean hasHotspots(){
		// Returns true when mymagazine has any row at all, whatever its page. Every row is still
		// decoded into a ViewConfig first.
		List<ViewConfig> viewConfigs = new LinkedList<ViewConfig>();
		String query = "SELECT * " + "FROM " + 
				/* Name of magazine table. */"mymagazine";
		Cursor cursor = database.rawQuery(query, null);

		while (cursor.moveToNext()) {
			ViewConfig viewConfig = new ViewConfig();

			int idIndex = cursor.getColumnIndex(/* Item id column. */ "_id");
			viewConfig.setId(cursor.getInt(idIndex));

			int pageNumberIndex = cursor.getColumnIndex("page_num");
			viewConfig.setPageNum(cursor.getInt(pageNumberIndex));

			int hotspotNumberIndex = cursor.getColumnIndex(/* Hotspot ID column. */"hotspot_num");
			viewConfig.setHotspotNum(cursor.getInt(hotspotNumberIndex));

			int type = cursor.getColumnIndex(/* Hotspot type. */ "type");
			
			/* Use decode method for hotspot type. */
			viewConfig.setType(CommonUtils.xorDecodeBase64
					(cursor.getString(type), AppConstants.scrambleKey));

			int icon = cursor.getColumnIndex(/* Icon column. */ "icon");

			viewConfig.setIcons(CommonUtils.xorDecodeBase64
					(cursor.getString(icon), AppConstants.scrambleKey));

			int bounds = cursor.getColumnIndex(/* Bounds column. */ "icon_coor");

			viewConfig.setBounds(cursor.getString(bounds));

			int assetName = cursor.getColumnIndex(/* Asset name column. */ "asset");

			/* Use decode method for asset name. */
			viewConfig.setAsset(CommonUtils.xorDecodeBase64
					(cursor.getString(assetName), AppConstants.scrambleKey));

			viewConfig.setFrame(cursor.getString(cursor.getColumnIndex(/* Asset bound column. */ "asset_coor")));

			viewConfig.setAutoplay(cursor.getString(cursor.getColumnIndex("asset_autoplay")));
			/* Use decode method for asset attribute. */
			viewConfig.setAssetAttr(CommonUtils.xorDecodeBase64 
					(cursor.getString(cursor.getColumnIndex("asset_attr")), AppConstants.scrambleKey));

			viewConfig.setAssetCtrl(cursor.getString(cursor.getColumnIndex("asset_ctrl")));
			viewConfig.setEmailTo(cursor.getString(cursor.getColumnIndex("email_to")));
			viewConfig.setEmailSubject(cursor.getString(cursor.getColumnIndex("email_subj")));
			viewConfig.setEmailBody(cursor.getString(cursor.getColumnIndex("email_body")));
			viewConfig.setEmailAttachments(cursor.getString(cursor.getColumnIndex("email_atta")));
			viewConfig.setJumpToPage(cursor.getString(cursor.getColumnIndex("jump_to_page")));
			viewConfig.setGalleryTransition(cursor.getString(cursor.getColumnIndex("gallery_transition")));
			viewConfig.setGalleryDuration(cursor.getString(cursor.getColumnIndex("gallery_duration")));
			viewConfig.setVideoType(cursor.getString(cursor.getColumnIndex("video_type")));
			viewConfig.setAutoTransition(cursor.getString(cursor.getColumnIndex("auto_transition")));
			viewConfig.setTransitionDelay(cursor.getString(cursor.getColumnIndex("transition_delay")));
			viewConfig.setTransitionDuration(cursor.getString(cursor.getColumnIndex("transition_duration")));
			viewConfig.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));

			viewConfigs.add(viewConfig);
		}

		cursor.close();
		return !viewConfigs.isEmpty();
	}

	/**
	 * Open magazine database.
	 * @throws SQLException If the database cannot be opened.
	 */
	public void open() throws SQLException{
		System.out.println("LOG DATA BASE NAME  "+XmlSQLiteHelper.DATABASE_NAME);
		// Through the helper, this may create the database if it does not exist yet.
		database = helper.getWritableDatabase();
	}
}
