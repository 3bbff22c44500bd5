/*
 * Keeps each magazine's last page, reading progress and bookmarks in an SQLite file inside the
 * reader's external folder, through one shared instance that is opened on first use. Every public
 * method is synchronized on that instance, so calls from different threads run one at a time; the
 * private helpers are only called from inside them. clearRecord deletes a magazine's row and all
 * its bookmarks together.
 */
package com.bratevel.pdfreadlib.record;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratevel.pdfreadlib.bookmark.BookmarkBean;
import com.bratevel.pdfreadlib.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading records per magazine, kept on the device: the last page read (a single-page index), the
 * progress in percent, and the bookmarks with their notes.
 */
public final class ReadingRecordStore {
	private static ReadingRecordStore instance;
	private final SQLiteDatabase db;

	private ReadingRecordStore(File file) {
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Holds one row per magazine. A row is created by whichever value is saved first, and the
		// other column stays empty until it is saved too.
		db.execSQL("CREATE TABLE IF NOT EXISTS record (mag_id TEXT PRIMARY KEY, last_page INTEGER, progress INTEGER)");
		// The composite key allows one bookmark per page of a magazine.
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (mag_id TEXT, page INTEGER, des TEXT, type INTEGER, PRIMARY KEY (mag_id, page))");
	}

	public static synchronized ReadingRecordStore getInstance() {
		if (instance == null) {
			instance = new ReadingRecordStore(new File(FileUtils.getRootDir(), "records.db"));
		}
		return instance;
	}

	/**
	 * Returns 0 when the magazine has no row, so a new magazine reads as page 0 with 0 progress.
	 * The column argument is only ever one of the fixed names used below.
	 */
	private int readRecord(String magId, String column) {
		Cursor cursor = db.query("record", new String[] { column }, "mag_id = ?", new String[] { magId }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private void writeRecord(String magId, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Updates first and inserts only when no row matched, so repeated saves never create a
		// second row for the same magazine.
		if (db.update("record", values, "mag_id = ?", new String[] { magId }) == 0) {
			values.put("mag_id", magId);
			db.insert("record", null, values);
		}
	}

	/**
	 * The stored value is a whole percent, widened to float.
	 */
	public synchronized float getProgress(String magId) {
		return readRecord(magId, "progress");
	}

	public synchronized void saveProgress(String magId, int progress) {
		writeRecord(magId, "progress", progress);
	}

	public synchronized int getLastPage(String magId) {
		return readRecord(magId, "last_page");
	}

	public synchronized void saveLastPage(String magId, int page) {
		writeRecord(magId, "last_page", page);
	}

	public synchronized void clearRecord(String magId) {
		db.delete("record", "mag_id = ?", new String[] { magId });
		db.delete("bookmark", "mag_id = ?", new String[] { magId });
	}

	public synchronized boolean hasBookmark(String magId, int page) {
		Cursor cursor = db.query("bookmark", new String[] { "page" }, "mag_id = ? AND page = ?",
				new String[] { magId, String.valueOf(page) }, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * REPLACE means adding a mark to a page that already has one overwrites its note and type
	 * instead of failing.
	 */
	public synchronized void addBookmark(BookmarkBean mark) {
		ContentValues values = new ContentValues();
		values.put("mag_id", mark.fileId);
		values.put("page", mark.pageNum);
		values.put("des", mark.des);
		values.put("type", mark.type);
		db.insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void deleteBookmark(String magId, int page) {
		db.delete("bookmark", "mag_id = ? AND page = ?", new String[] { magId, String.valueOf(page) });
	}

	/** The magazine's bookmarks in page order. */
	public synchronized List<BookmarkBean> getBookmarks(String magId) {
		List<BookmarkBean> marks = new ArrayList<BookmarkBean>();
		Cursor cursor = db.query("bookmark", new String[] { "page", "des", "type" }, "mag_id = ?",
				new String[] { magId }, null, null, "page");
		try {
			while (cursor.moveToNext()) {
				BookmarkBean mark = new BookmarkBean();
				mark.fileId = magId;
				mark.pageNum = cursor.getInt(0);
				mark.des = cursor.getString(1);
				mark.type = cursor.getInt(2);
				marks.add(mark);
			}
		} finally {
			cursor.close();
		}
		return marks;
	}

	/**
	 * Does nothing if the page has no bookmark.
	 */
	public synchronized void updateNote(String magId, int page, String note) {
		ContentValues values = new ContentValues();
		values.put("des", note);
		db.update("bookmark", values, "mag_id = ? AND page = ?", new String[] { magId, String.valueOf(page) });
	}
}
