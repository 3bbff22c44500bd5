/*
 * Defines the seven-table schema for the "bratevel_db" file: onCreate builds every table for an
 * empty database, while onUpgrade adds only the three history tables to an existing one. Both run
 * inside the single transaction that VersionedDatabaseHelper opens when the stored version differs
 * from 2.
 */
package com.bratevel.common.database2;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database "bratevel_db" through VersionedDatabaseHelper, so the file and its version-2
 * schema are handled there rather than by SQLiteOpenHelper.
 */
public final class AppDatabaseHelper extends VersionedDatabaseHelper {
	
	public AppDatabaseHelper() {
		
		// The name becomes the file name inside the external "bratevel" directory; the version is
		// fixed at 2 by the base class.
		super("bratevel_db");
		
	}

	@Override	
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE magazine (id TEXT PRIMARY KEY, sortId TEXT , sortName TEXT, title TEXT, magType TEXT, customType TEXT, fileName TEXT, picPath TEXT, magProgress TEXT, downDate TEXT, addDate TEXT, webFileUrl TEXT, webFileSize TEXT, webPicUrl TEXT, webPicSize TEXT, status TEXT, isStart BOOLEAN, twImageUrl TEXT, twImageSize TEXT, twFileUrl TEXT, twFileSize TEXT);");
		db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, epubId TEXT NOT NULL , title TEXT NOT NULL, currentIndex TEXT NOT NULL, progress TEXT NOT NULL, time TEXT NOT NULL);");
		db.execSQL("CREATE TABLE customtype (name TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE mac (name TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE apphistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, startTime TEXT, endTime TEXT, allTime TEXT, timeType TEXT);");
		db.execSQL("CREATE TABLE maghistory (magId TEXT PRIMARY KEY, readCount INTEGER);");
		db.execSQL("CREATE TABLE sorthistory (sortId TEXT PRIMARY KEY, readCount INTEGER, downCount INTEGER);");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db) {
		// Any nonzero stored version other than 2 lands here; if apphistory already exists, CREATE
		// TABLE throws and the surrounding transaction rolls back, leaving the old version in
		// place.
		db.execSQL("CREATE TABLE apphistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, startTime TEXT, endTime TEXT, allTime TEXT, timeType TEXT);");
		db.execSQL("CREATE TABLE maghistory (magId TEXT PRIMARY KEY, readCount INTEGER);");
		db.execSQL("CREATE TABLE sorthistory (sortId TEXT PRIMARY KEY, readCount INTEGER, downCount INTEGER);");
	}
	
	
}
