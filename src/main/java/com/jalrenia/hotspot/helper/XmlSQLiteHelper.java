/*
 * Defines and migrates a SQLite database of three tables: hotspot rows per page in mymagazine,
 * document properties in myproperty and table-of-contents entries in toc. A new database is built
 * at version 5 with every column, while onUpgrade brings older ones forward by adding the columns
 * each version lacked. An upgrade from version 1 first runs EncryptValue, which rewrites four
 * columns of the existing hotspot rows with CommonUtils.xorEncodeBase64 and
 * AppConstants.scrambleKey.
 */
package com.jalrenia.hotspot.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;

public class XmlSQLiteHelper extends SQLiteOpenHelper {

  public static final String COLUMN_ID = "_id";
  public static final String PAGE_NUM = "page_num";
  public static final String HOTSPOT_NUM = "hotspot_num";
  public static final String TYPE = "type";
  public static final String DOC_SRC = "doc_src";
  public static final String PRE_PNG = "pre_png";
  public static final String ZOOM = "zoom";
  public static final String ORIENTATION = "orientation";
  public static final String ICON = "icon";
  public static final String ICON_COOR = "icon_coor";
  public static final String ASSET = "asset";
  public static final String ASSET_COOR = "asset_coor";
  public static final String ASSET_AUTOPLAY ="asset_autoplay";
  public static final String ASSET_ATTR = "asset_attr";
  public static final String ASSET_CTRL = "asset_ctrl";
  public static final String EMAIL_TO = "email_to";
  public static final String EMAIL_SUBJ = "email_subj";
  public static final String EMAIL_BODY = "email_body";
  public static final String EMAIL_ATTA = "email_atta";
  public static final String JUMP_TO = "jump_to_page";
  public static final String GALLERY_TRANS= "gallery_transition";
  public static final String GALLERY_DURAT= "gallery_duration";
  public static final String TRANSITION_DELAY= "transition_delay";
  public static final String TRANSITION_DURATION= "transition_duration";
  public static final String AUTO_TRANSITION= "auto_transition";
  public static final String REPEAT= "repeat";
  public static final String BG_MUSIC= "bg_music";
  public static final String VIDEO_TYPE= "video_type";
 
  
  
  
  public static final String TABLE_NAME = "mymagazine";
  public static final String TABLE_PROPERTY_NAME = "myproperty";
  public static final String TABLE_TOC_NAME ="toc";
  /**
   * Static and mutable, and read by the constructor, so it must hold the intended file name before
   * the helper is created; changing it later does not affect an existing instance.
   */
  public static String DATABASE_NAME = "";
  
  public static final String TOC_ID = "_id";
  public static final String TOC_PAGE_NO ="page_no";
  public static final String TOC_TITLE ="title";
  public static final String TOC_DESCRIPTION ="description";
  public static final String TOC_THUMBNAIL ="thumbnail";
  
  
  private static final int DATABASE_VERSION = 5;

  /**
   * Column types are written as STRING, and under SQLite affinity rules that name gives NUMERIC
   * affinity, so text that looks like a number may be stored as a number. These columns must match
   * what onUpgrade produces for upgraded databases.
   */
  private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME +"  ( " +
    		 COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
    		 PAGE_NUM + " INTEGER," +
    		 HOTSPOT_NUM + " INTEGER," +
    		 TYPE + " STRING," +
    		 ICON + " STRING," + 
    		 ICON_COOR + " STRING," +
    		 ASSET + " STRING," +
    		 ASSET_COOR + " STRING," +
    		 ASSET_AUTOPLAY  + " STRING," +
    		 ASSET_ATTR + " STRING," +
    		 ASSET_CTRL + " STRING," +
    		 EMAIL_TO + " STRING," +
    		 EMAIL_SUBJ + " STRING," +
    		 EMAIL_BODY + " STRING," +
    		 EMAIL_ATTA + " STRING," +
    		 JUMP_TO + " STRING," +
    		GALLERY_TRANS + " STRING," +
    		GALLERY_DURAT + " STRING," +
    		 AUTO_TRANSITION + " STRING," +
    		 TRANSITION_DELAY + " STRING," +
    		 TRANSITION_DURATION + " STRING," +
    		 REPEAT + " STRING," +
    		 VIDEO_TYPE + " STRING" + 
    		 ");";
  
  /**
   * BG_MUSIC belongs to this table, and onUpgrade never alters this table.
   */
  private static final String DATABASE_PROPERTY_CREATE = "CREATE TABLE " + TABLE_PROPERTY_NAME +"  ( " +
 		 COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
 		 DOC_SRC + " INTEGER," +
 		 PRE_PNG + " INTEGER," +
 		 ZOOM + " STRING," +
 		 ORIENTATION + " STRING," + 
 		 BG_MUSIC + " STRING" + 
 		 ");";
  
  private static final String DATABASE_TOC_CREATE = "CREATE TABLE " + TABLE_TOC_NAME +"  ( " +
	 		 COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
	 		TOC_PAGE_NO + " STRING," +
	 		TOC_TITLE + " STRING," +
	 		TOC_DESCRIPTION + " STRING," +
	 		TOC_THUMBNAIL + " STRING" +
	
	 		 ");";
  
  private static Context mContext = null;
  
  public XmlSQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.mContext = context;
  }
  
  // encodes type, icon, asset and asset_attr of rows whose icon is still a plain path
  
  public static void EncryptValue(SQLiteDatabase db){
	  String key=AppConstants.scrambleKey;
	  String s="SELECT "+TYPE+", "+ICON+", "+ASSET+", "+ASSET_ATTR+", "+COLUMN_ID+" FROM "+TABLE_NAME+" WHERE "+ICON+" LIKE '/%'";
	  String type="";
	  String icon="";
	  String asset="";
	  String attr="";
	  String id="";
	  Cursor c=db.rawQuery(s, null);
	  while(c.moveToNext()){
		  type=c.getString(c.getColumnIndex(TYPE));
		  icon=c.getString(c.getColumnIndex(ICON));
		  asset=c.getString(c.getColumnIndex(ASSET));
		  attr=c.getString(c.getColumnIndex(ASSET_ATTR));
		  id=c.getString(c.getColumnIndex(COLUMN_ID));
		  String type_encr=CommonUtils.xorEncodeBase64(type, key);
		  String icon_encr=CommonUtils.xorEncodeBase64(icon, key);
		  String asset_encr=CommonUtils.xorEncodeBase64(asset, key);
		  String attr_encr=CommonUtils.xorEncodeBase64(attr, key);
		  
		  ContentValues cv=new ContentValues();
		  cv.put(TYPE, type_encr);
		  cv.put(ICON, icon_encr);
		  cv.put(ASSET, asset_encr);
		  cv.put(ASSET_ATTR, attr_encr);
		  
		  db.update(TABLE_NAME, cv, COLUMN_ID+" = "+id, null);
		  
	  }
	  
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // Creates all three tables with their current columns, so a new install never passes through
    // onUpgrade.
    database.execSQL(DATABASE_CREATE);
    database.execSQL(DATABASE_PROPERTY_CREATE);
    database.execSQL(DATABASE_TOC_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  // Each case adds only the columns its version lacks, then falls through to the shared
	  // additions below. Example: from version 3 only video_type is added here, then the four
	  // transition and repeat columns; from version 4 only those four.
	  switch(oldVersion){
	   case 1 :
		   // Runs before the ALTER statements, and its query reads only columns that version 1
		   // already has.
		   EncryptValue(db);
		   db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ GALLERY_TRANS +" STRING");
		   db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ GALLERY_DURAT +" STRING");
		   db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ VIDEO_TYPE +" STRING");
		   break;
	   case 2 :
		   db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ GALLERY_TRANS +" STRING");
		   db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ GALLERY_DURAT +" STRING");
		   db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ VIDEO_TYPE +" STRING");
		   break;
	   case 3 :
		   db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ VIDEO_TYPE +" STRING");
		   break;
	   case 4 : 
		   break;
	   // Any other old version returns without change, so even the shared four columns are
	   // skipped.
	   default :
		   return;
	  }
	  // The four columns added by every path from version 1 to 4.
	  db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ AUTO_TRANSITION +" STRING");
	  db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ TRANSITION_DELAY +" STRING");
	  db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ TRANSITION_DURATION +" STRING");
	  db.execSQL("ALTER TABLE "+ TABLE_NAME + " ADD COLUMN "+ REPEAT +" STRING");
  }
  
  
  

}
