/*
 * Creates and upgrades an ORMLite-backed database whose tables come from a list of entity classes.
 * The list constructor stores the name and the list, then opens the database for writing, so
 * onCreate can iterate the list on first creation. onUpgrade drops every listed table and rebuilds
 * them through onCreate, which discards the stored rows.
 */
package com.jalrenia.hotspot.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Database Connection Manager for localDB
 */

public class DatabaseORMHelperDAOMeneger extends OrmLiteSqliteOpenHelper {

    public DatabaseORMHelperDAOMeneger(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	public DatabaseORMHelperDAOMeneger(Context context, String pDatabaseName,List<Class> pEntityList) {
		super(context, pDatabaseName, null, DATABASE_VERSION);
		// DATABASE_NAME is static, so this name also becomes the one later used by the
		// one-argument constructor.
		DATABASE_NAME = pDatabaseName;
		entityList = pEntityList;
		// Must come after entityList is set, since opening may call onCreate, which iterates it.
		getWritableDatabase();
	}

	private static String DATABASE_NAME = "appBase.db";

    private final String LOG_NAME = getClass().getName();
    
	private static int DATABASE_VERSION = 1;

	private List<Class> entityList = null;

	@SuppressWarnings({ "rawtypes", "static-method" })
	private static final AtomicInteger usageCounter = new AtomicInteger(0);


	/**
	 * Only bumps a shared counter; it opens and returns nothing.
	 */
	public static synchronized void getHelper(Context context) {

		usageCounter.incrementAndGet();
		
	}


    @Override
    public void onCreate(SQLiteDatabase database,ConnectionSource connectionSource) {
        
        try {
            for (Class obEntity : entityList) {
            	
    			System.out.println("obEntity.getClass() " + obEntity);
                TableUtils.createTable(connectionSource,obEntity);
                
            }
        } catch (SQLException e) {
            Log.e(LOG_NAME, "Could not create new table for Thing", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,int newVersion) {
        
        try {
            for (Class obEntity : entityList) {
				// Passing true ignores drop errors, so a missing table does not stop the loop.
				TableUtils.dropTable(connectionSource, obEntity,true);
            }
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(LOG_NAME, "Could not upgrade the table for Thing", e);
        }
    }


}
