/*
 * Opens, migrates and caches one SQLiteDatabase handle for a file kept in a "bratevel" folder on
 * external storage. getWritableDatabase opens the file, runs the subclass's onCreate or onUpgrade
 * in one transaction when the stored version is not 2, and caches the result. getReadableDatabase
 * returns any open cached handle, and otherwise tries a writable open before a read-only one. The
 * public methods are synchronized and share the opening flag, which rejects reentry from the
 * callbacks.
 */
package com.bratevel.common.database2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;

public abstract class VersionedDatabaseHelper {

	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;
	private SQLiteDatabase database = null;
	private boolean opening = false;

	public VersionedDatabaseHelper(String name) {
		this.name = name; 
		this.factory = null;
		this.version = 2;
	}

	private static File getDatabaseFile(String name) {
		String path = null;
		// The "bratevel" directory is created only when external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/bratevel/";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return new File(path + name);
	}

	public final synchronized SQLiteDatabase getWritableDatabase() {
		// A read-only cached handle also counts as unusable here, so a database first opened
		// through the read-only fallback is reopened for writing.
		if (database == null || !database.isOpen() || database.isReadOnly()) {
			if (opening)
				throw new IllegalStateException(
						"getWritableDatabase called recursively");

			boolean success = false;
			SQLiteDatabase db = null;
			try {
				opening = true;

				// A null name, or external storage that is not mounted, gives an in-memory database
				// that cannot be reopened later.
				if (name == null || !Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					db = SQLiteDatabase.create(null);
				} else {
					db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(
							name).getPath(), factory);
				}

				int version = db.getVersion();
				// Version 0 means a fresh file and runs onCreate; any other mismatch, including a
				// version above 2, goes to onUpgrade. An exception leaves the transaction
				// unmarked, so endTransaction rolls back both the schema changes and setVersion.
				if (version != this.version) {
					db.beginTransaction();
					try {
						if (version == 0) {
							onCreate(db);
						} else {
							onUpgrade(db);
						}
						db.setVersion(this.version);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}

				success = true;

				return db;
			} finally { 
				opening = false;
				if (success) {
					// On success the previous handle is closed and replaced. On failure only the
					// new handle is closed, and the cache stays as it was.
					if (database != null) {
						try {
							database.close();
						} catch (Exception e) {

						}
					}

					database = db;
				} else {
					if (db != null)
						db.close();
				}
			}
		}

		return database;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db);

	public final synchronized SQLiteDatabase getReadableDatabase() {
		if (database != null && database.isOpen())
			return database;

		if (opening)
			throw new IllegalStateException(
					"getReadableDatabase called recursively");

		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			// Only a SQLiteException from the writable open reaches the read-only attempt below,
			// and only when a file name exists.
			if (name == null)
				throw e; 
		}

		SQLiteDatabase db = null;
		try {
			opening = true;
			String path = getDatabaseFile(name).getPath();
			db = SQLiteDatabase.openDatabase(path, factory,
					SQLiteDatabase.OPEN_READONLY);
			if (db.getVersion() != version) {
				throw new SQLiteException("Can't upgrade read-only database from version "
								+ db.getVersion() + " to " + version + ": " + path);
			}

			database = db;
			return database;
		} finally {
			opening = false;
			if (db != null && db != database)
				db.close();
		}
	}

	public final synchronized void close() {
		if (opening)
			throw new IllegalStateException("Closed during initialization");

		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}
}
