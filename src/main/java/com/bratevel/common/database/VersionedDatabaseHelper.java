/*
 * Opens one shared SQLite database from a file under the external storage root, or in memory when
 * storage is unmounted. It brings the schema to version 3 by calling the subclass's onCreate for a
 * new file or onUpgrade for any other stored version. The opened handle is cached in one field and
 * reused. Every public method is synchronized on the helper, and the initializing flag rejects
 * calls made from inside onCreate or onUpgrade. Readers fall back to a read-only open when a
 * writable one fails.
 */
package com.bratevel.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.LogUtil;

import java.io.File;

/**
 * Database helper for Versioned Database.
 */
public abstract class VersionedDatabaseHelper {
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;

    private SQLiteDatabase database = null;
    /**
     * True only while a database is being opened and migrated; it rejects re-entrant get calls and
     * close().
     */
    private boolean initializing = false;

    /**
     * construct a VersionedDatabaseHelper.
     */
    @SuppressWarnings("SameParameterValue")
    public VersionedDatabaseHelper(String name) {
        this.name = name;
        this.factory = null;
        // Fixed for every subclass: any stored value other than 0 or 3 triggers onUpgrade.
        this.version = 3;
    }

    /**
     * 获取数据库文件：
     * 1、查看外部文件存储路径
     * 1.1、如果此路径存在，则直接读取；
     * 1.2、如果不存在，则创建之
     */
    private static File getDatabaseFile(String dbFileName) {
        boolean sdExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String external_path = null;
        if (sdExists) {
            external_path = FileUtil.getRootPath() + File.separator;
            File file = new File(external_path);
            // Parent folders are made first so the database file can be created inside them.
            if (!file.exists())
                file.mkdirs();
        }
        LogUtil.log("EXTERN_PATH : " + new File(external_path + dbFileName));
        return new File(external_path + dbFileName);
    }

    /**
     * 调用onCreate和onUpgrade
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached read-only handle is not returned here; it is replaced by a writable one and
        // closed in the finally block.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }
        if (initializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            initializing = true;
            // Without mounted external storage there is no file to open, so the database is kept in memory.
            if (name == null || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                db = SQLiteDatabase.create(null);
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(name).getPath(), factory);
            }
            int version = db.getVersion();
            if (version != this.version) {
                // If onCreate or onUpgrade throws, the transaction ends without success, the
                // changes roll back and the version stays unchanged, so the next open tries again.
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
            initializing = false;
            // On success the new handle replaces the cached one and the old one is closed; on
            // failure the new one is closed so it does not leak.
            if (success) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception ignored) {
                    }
                }
                database = db;
            } else {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    /**
     * 获取数据库，可写方式打开失败时重新打开数据库文件
     */
    @SuppressWarnings("unused")
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        if (initializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }
        try {
            // The writable path is tried first; only an SQLiteException with a file name falls
            // through to a read-only open, since an in-memory database has no file to reopen.
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (name == null) {
                throw e;
            }
        }
        SQLiteDatabase db = null;
        try {
            initializing = true;
            String path = getDatabaseFile(name).getPath();
            db = SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.OPEN_READONLY);
            // A read-only handle cannot run onCreate or onUpgrade, so any version other than 3 is
            // an error.
            if (db.getVersion() != version) {
                throw new SQLiteException("Can't upgrade read-only database from version " +
                        db.getVersion() + " to " + version + ": " + path);
            }
            database = db;
            return database;
        } finally {
            initializing = false;
            // Closes the handle when the version check threw before it was cached.
            if (db != null && db != database) {
                db.close();
            }
        }
    }

    public abstract void onUpgrade(SQLiteDatabase db);

    /**
     * Close any open database object.
     */
    @SuppressWarnings("unused")
    public synchronized void close() {
        if (initializing) {
            throw new IllegalStateException("Closed during initialization");
        }
        if (database != null && database.isOpen()) {
            database.close();
            // Clearing the field makes the next get call open the file again.
            database = null;
        }
    }
}
