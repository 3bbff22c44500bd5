/*
 * Defines the phone app's SQLite schema on top of VersionedDatabaseHelper, which opens the file
 * and, by stored version, runs onCreate or onUpgrade inside one transaction. A new database gets
 * three tables: the user's magazines in their V2 form, search history and offline entries. An
 * upgrade rebuilds only the magazine table. It renames the old table aside, recreates it, copies
 * the rows across by shared column names and drops the renamed copy. The rename must therefore
 * come before onCreate, and the drop must come last.
 */
package com.bratevel.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * @description Phone DatabaseHelper to manage PhoneDatabase.
 */
public final class PhoneDatabaseHelper extends VersionedDatabaseHelper {

	// 表创建语句
	// userMagTableSql-用户杂志表
	private final String userMagTableSql = "CREATE TABLE IF NOT EXISTS user_mag_table (thumbnailURL TEXT(100),fileId TEXT(20)  PRIMARY KEY,attribution TEXT(100),createDate TEXT(100),encryptType integer,icon TEXT(100),path TEXT(100),protectKey TEXT(100),protectType integer,state integer,superId TEXT(20),title TEXT(100),issue TEXT(100),type TEXT(100),url TEXT(100),fileSize float,folderId integer, "
            + " fileType integer,readProgress integer, readtime LONG, twRead integer default '0', file_tuwen TEXT(100), filesize_tuwen float, xtype_tuwen TEXT(100),state_tuwen integer,readProgress_tuwen integer,first_letter TEXT(10))";
	// 表创建语句V2 folderId从integer变成TEXT(100), 并增加6个字段
	private final String userMagTableSqlV2 = "CREATE TABLE IF NOT EXISTS user_mag_table (thumbnailURL TEXT(100),fileId TEXT(20)  PRIMARY KEY,attribution TEXT(100),createDate TEXT(100),encryptType integer,icon TEXT(100),path TEXT(100),protectKey TEXT(100),protectType integer,state integer,superId TEXT(20),title TEXT(100),issue TEXT(100),type TEXT(100),url TEXT(100),fileSize float,folderId TEXT(100),"
			+ "fileType integer,readProgress integer, readtime LONG, twRead integer default '0', file_tuwen TEXT(100), filesize_tuwen float, xtype_tuwen TEXT(100),state_tuwen integer,readProgress_tuwen integer," +
			"first_letter TEXT(10)," +
			"folderName TEXT(100)," +
			"folderType INTEGER," +
			"newestMagId TEXT(20)," +
			"notifyUpdate INTEGER," +
			"subscription INTEGER," +
			"subscriptionTime TEXT(100)" +
			")";

	// historySearchTableSql-历史搜索表
	private final String historySearchTableSql = "CREATE TABLE IF NOT EXISTS history_search_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,content TEXT(100),createDate TEXT(100))";
	// localstore_table-离线表
	private final String localstoreTableSql = "CREATE TABLE IF NOT EXISTS localstore_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT(20),thumbnail_small TEXT(100),title TEXT(100),issueType TEXT(10),pubDate TEXT(50),issue TEXT(50),bookId TEXT(50),magazineId TEXT(50))";
	// 表删除和其他
    private final String renameUserMagSql = "ALTER TABLE user_mag_table RENAME TO user_mag_table_temp";
    private final String copyUserMagSql = "INSERT INTO user_mag_table SELECT * FROM user_mag_table_temp";
    private final String dropUserMagTempSql = "DROP TABLE if EXISTS user_mag_table_temp";
	
	public PhoneDatabaseHelper() {
		// The base class turns this name into a file under the external storage root, or ignores
		// it and keeps the database in memory when storage is not mounted.
		super("bratevelPhone.db");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(userMagTableSqlV2);
		db.execSQL(historySearchTableSql);
		db.execSQL(localstoreTableSql);
	}
	@Override
	public final void onUpgrade(SQLiteDatabase db) {
		// The user's magazines are carried over into the V2 table column by column (every older
		// column is kept in V2); search history and offline rows keep their unchanged tables.
		db.execSQL(renameUserMagSql);
		// Every create statement uses IF NOT EXISTS, so only the magazine table, just renamed
		// away, is created again; the other two tables and their rows stay as they are.
		onCreate(db);
		// LIMIT 0 fetches no rows, but the cursor still reports the old table's column names,
		// which decide what gets copied.
		Cursor old = db.rawQuery("SELECT * FROM user_mag_table_temp LIMIT 0", null);
		String columns = TextUtils.join(",", old.getColumnNames());
		old.close();
		// Listing the same names on both sides copies by name, not position; new V2 columns such
		// as folderName stay NULL, and an old integer folderId of 5 is stored as the text '5'
		// under the TEXT column's affinity.
		db.execSQL("INSERT INTO user_mag_table (" + columns + ") SELECT " + columns + " FROM user_mag_table_temp");
		db.execSQL(dropUserMagTempSql);

	}
	
}
