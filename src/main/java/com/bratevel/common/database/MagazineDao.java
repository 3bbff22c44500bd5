/*
 * Stores and reads app data in a local SQLite database through a single shared
 * PhoneDatabaseHelper: a per-user "local store" of books and magazines, a capped search history
 * for each type, and a table of downloaded magazine or book files grouped into folders. Each
 * method opens the database through the helper, runs one query, update, delete or insert, and
 * turns cursor rows into BookItem, SearchHistoryItem or ArticleFile objects. saveMagazine is the
 * one compound write: for a file of type 1 it first updates the folder, read time, newest issue
 * and subscription rows, then inserts the new row. Read methods fill in a default file path when
 * the row has none, and a picture-and-text path when twRead is 1.
 */
package com.bratevel.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.SearchHistoryItem;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.LogUtil;
import com.bratevel.phone.util.PinyinInitials;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO; obtain it through getInstance, since the constructor is private.
 */
public final class MagazineDao {

	/**
	 * One helper shared by every method; each call asks it for a database and leaves that database
	 * open afterwards, closing only cursors.
	 */
	private PhoneDatabaseHelper helper;
	/**
	 * The lazily built single instance returned by getInstance.
	 */
	private static MagazineDao dao = null;

	private MagazineDao() {
		helper = new PhoneDatabaseHelper();

		// Opening for write and closing right away makes the helper's first open happen while the
		// singleton is built, not during the first real query.
		helper.getWritableDatabase();
		helper.close();
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static MagazineDao getInstance() {
		if (dao == null) {
			dao = new MagazineDao();
		}
		return dao;
	}

	/**
	 * Returns true when at least one local-store row matches this user and id; isBook picks the
	 * bookId column, otherwise the magazineId column.
	 */
	public boolean existsLocalStore(String userId, String id, boolean isBook) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The id and userId arguments bind, in that order, to the two placeholders of whichever
		// clause isBook selects.
		Cursor cursor = db.query("localstore_table", null, isBook ? "bookId=? and userId=?" : "magazineId=? and userId=?", new String[] { id, userId }, null,
				null, null);
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Copies the BookItem fields into one new local-store row for the user and makes no existence
	 * check of its own; existsLocalStore answers that with the same userId and id.
	 */
	public void insertLocalStore(String userId, BookItem item) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userId", userId);
		cv.put("thumbnail_small", item.coverUrl);
		cv.put("title", item.title);
		cv.put("issueType", item.type);
		cv.put("pubDate", item.date);
		cv.put("issue", item.issue);
		cv.put("bookId", item.bookId);
		cv.put("magazineId", item.magazineId);
		db.insert("localstore_table", null, cv);
	}

	/**
	 * Removes the user's rows whose bookId (isBook true) or magazineId matches id, using the same
	 * column choice as existsLocalStore.
	 */
	public void deleteLocalStore(String userId, String id, boolean isBook) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("localstore_table", isBook ? "bookId=?and userId=?" : "magazineId=? and userId=?", new String[] { id, userId });
	}

	public List listLocalStores(String userId) {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorting on "_id DESC" returns the rows with the highest _id first.
		Cursor cursor = db.query("localstore_table", null, "userId=?", new String[] { userId }, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			BookItem item = new BookItem();
			item.coverUrl = cursor.getString(cursor.getColumnIndex("thumbnail_small"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.type = cursor.getString(cursor.getColumnIndex("issueType"));
			item.date = cursor.getString(cursor.getColumnIndex("pubDate"));
			item.issue = cursor.getString(cursor.getColumnIndex("issue"));
			item.magazineId = cursor.getString(cursor.getColumnIndex("magazineId"));
			item.bookId = cursor.getString(cursor.getColumnIndex("bookId"));
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/**
	 * Moves a search term to the front of the history: it removes older copies, inserts a fresh
	 * row, then trims the type's history to ten rows.
	 */
	public void addSearchHistory(SearchHistoryItem bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting by content alone removes every earlier row with this text, whatever its type,
		// so re-searching a term leaves a single row carrying the new createDate.
		db.delete("history_search_table", "content=?", new String[] { bean.text });

		ContentValues cv = new ContentValues();
		cv.put("type", bean.type);
		cv.put("content", bean.text);
		cv.put("createDate", bean.createDate);
		db.insert("history_search_table", null, cv);
		// 每种类型最多保留10条记录，超出时删除最早的一条
		db = helper.getReadableDatabase();
		// Sorted newest first, so the last cursor row is the oldest entry of this type.
		Cursor cursor = db.query("history_search_table", null, "type=?", new String[] { String.valueOf(bean.type) }, null, null, "createDate DESC");
		// Example: ten rows of type 1 plus this insert gives 11, so the oldest one is removed;
		// with ten or fewer nothing is deleted. Only one removal happens per call.
		if (cursor.getCount() > 10) {
			cursor.moveToLast();
			// The delete matches on content, so every row holding the oldest entry's text goes, in
			// any type.
			db.delete("history_search_table", "content=?", new String[] { cursor.getString(cursor.getColumnIndex("content")) });
		}
		cursor.close();
	}

	/**
	 * Returns all history rows of one type, newest createDate first; an unknown type gives an
	 * empty list.
	 */
	public List listSearchHistory(int type) {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The int type is bound as a string, the same way addSearchHistory and clearSearchHistory
		// bind it.
		Cursor cursor = db.query("history_search_table", null, "type=?", new String[] { String.valueOf(type) }, null, null, "createDate DESC");
		while (cursor.moveToNext()) {
			SearchHistoryItem bean = new SearchHistoryItem();
			bean.id = cursor.getInt(cursor.getColumnIndex("_id"));
			bean.type = cursor.getInt(cursor.getColumnIndex("type"));
			bean.text = cursor.getString(cursor.getColumnIndex("content"));
			bean.createDate = cursor.getString(cursor.getColumnIndex("createDate"));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	/**
	 * Shortcut that clears only the history of type 1.
	 */
	public void clearSearchHistory() {
		clearSearchHistory(1);
	}

	/** Clears the history of one type (0 shelf, 1 store); other types are kept. */
	public void clearSearchHistory(int type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("history_search_table", "type=?", new String[] { String.valueOf(type) });
	}

	/**
	 * Inserts one file row built from every ArticleFile field; for fileType 1 it also updates the
	 * other rows of the folder before the insert, so those updates never touch the new row.
	 */
	public void saveMagazine(ArticleFile file) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fileId", file.id);
		values.put("thumbnailURL", file.thumbnailUrl);
		values.put("url", file.url);
		values.put("path", file.path);
		values.put("title", file.title);
		values.put("issue", file.issue);
		values.put("createDate", file.downDate);
		values.put("readTime", file.readTime);
		values.put("fileSize", file.fileSize);
		values.put("folderId", file.folderId);
		values.put("state", file.state);
		values.put("fileType", file.fileType);
		values.put("twRead", file.twRead);
		values.put("superId", file.superId);

		// 图文
		values.put("file_tuwen", file.tuwenFile);
		values.put("filesize_tuwen", file.tuwenFileSize);
		values.put("xtype_tuwen", file.tuwenXtype);
		values.put("state_tuwen", file.tuwenState);
		values.put("readProgress_tuwen", file.tuwenReadProgress);

		// folder
		values.put("first_letter", PinyinInitials.firstLetter(file.folderName));
		values.put("folderName", file.folderName);
		values.put("folderId", file.folderId);
		values.put("folderType", file.folderType);
		values.put("newestMagId", file.newestId);
		values.put("notifyUpdate", file.notifyUpdate);
		// The folder side effects below run only for fileType 1; any other type is inserted with
		// the values exactly as given.
		if (file.fileType == 1) {
			// Moves every row whose superId equals this folderId into the folder folderId with
			// this folder name and folderType 0.
			updateSubFolder(file.folderId, file.folderName, file.folderId, 0);

			// 更新文件夹下的阅读时间
			updateReadTimeByFolder(file.folderId, file.readTime);
			// Compares newestId with the largest stored newestMagId under superId and, when it is
			// larger, flags those rows for update.
			updateNewestMagId(file.superId, file.newestId);
			if (file.subscription == 0) {// 避免被重置为未订阅
				// An incoming subscription of 0 takes the stored state of any row in the folder
				// marked subscribed, and writes that state back into the caller's ArticleFile.
				ArticleFile folder = findFolderSubscription(file.folderId);
				if (folder != null) {
					file.subscription = folder.subscription;
					file.subscriptionTime = folder.subscriptionTime;
				}
			} else {
				// A non-zero subscription is instead pushed onto every existing row of the folder.
				updateSubscription(file.folderId, file.subscription, file.subscriptionTime);
			}
		}
		// Read only after the subscription branch, so the inserted row carries the inherited or
		// updated values.
		values.put("subscription", file.subscription);
		values.put("subscriptionTime", file.subscriptionTime);
		db.insert("user_mag_table", null, values);
	}

	/** 更新文件夹下面杂志的订阅状态 */
	private void updateSubscription(String folderId, int subsribe, String subsribeTime) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("subscription", subsribe);
		// An empty or null time leaves each row's stored subscriptionTime unchanged, while
		// subscription is always written.
		if (!TextUtils.isEmpty(subsribeTime)) {
			cv.put("subscriptionTime", subsribeTime);
		}
		db.update("user_mag_table", cv, "folderId=?", new String[] { folderId });
	}

	/**
	 * isTuwen picks which pair is rewritten, the picture-and-text file and size or the main url
	 * and size; twRead is written in both cases. Rows are matched by fileId.
	 */
	public void updateMagazineFile(ArticleFile file, boolean isTuwen) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		if (isTuwen) {
			cv.put("file_tuwen", file.tuwenFile);
			cv.put("filesize_tuwen", file.tuwenFileSize);
		} else {
			cv.put("url", file.url);
			cv.put("fileSize", file.fileSize);
		}
		cv.put("twRead", file.twRead);// 更新下图文跟阅读的标记
		db.update("user_mag_table", cv, "fileId=?", new String[] { file.id });
	}

	/**
	 * tuwen chooses state_tuwen over state; the log line records how many rows changed, 0 when the
	 * fileId is unknown.
	 */
	public void updateOfflineState(String fileId, int state, boolean tuwen) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (tuwen) {
			values.put("state_tuwen", state);
		} else {
			values.put("state", state);
		}
		int flag = db.update("user_mag_table", values, "fileId=?", new String[] { fileId });
		LogUtil.log("updateOfflineMagSubeanById: " + flag);
	}

	/**
	 * Rewrites the folder name, id and type of the single row whose fileId equals sourceFolderId.
	 */
	public void updateFileFolder(String sourceFolderId, String folderName, String folderId, int folderType) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("folderName", folderName);
		cv.put("folderId", folderId);
		cv.put("folderType", folderType);
		db.update("user_mag_table", cv, "fileId=?", new String[] { sourceFolderId });
	}

	/**
	 * Same three columns as updateFileFolder, but it matches every row whose superId equals
	 * sourceFolderId; saveMagazine calls it.
	 */
	private void updateSubFolder(String sourceFolderId, String folderName, String folderId, int folderType) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("folderName", folderName);
		cv.put("folderId", folderId);
		cv.put("folderType", folderType);
		db.update("user_mag_table", cv, "superId=?", new String[] { sourceFolderId });
	}

	/**
	 * Renames the folder on every row that has this folderId.
	 */
	public void updateFolderName(String folderId, String folderName) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("folderName", folderName);
		db.update("user_mag_table", cv, "folderId=?", new String[] { folderId });
	}

	/**
	 * Returns every row of the folder, in no particular order, rows without a fileId included; any
	 * exception is printed and whatever was read so far is returned.
	 */
	public List listMagazinesByFolder(String folderId) {
		List list = new ArrayList();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query("user_mag_table", null, "folderId=?", new String[] { folderId }, null, null, null);
			ArticleFile file = null;
			while (cursor.moveToNext()) {
				file = new ArticleFile();
				file.id = cursor.getString(cursor.getColumnIndex("fileId"));
				file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
				file.state = cursor.getInt(cursor.getColumnIndex("state"));
				file.url = cursor.getString(cursor.getColumnIndex("url"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file.title = cursor.getString(cursor.getColumnIndex("title"));
				file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
				file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
				file.issue = cursor.getString(cursor.getColumnIndex("issue"));
				file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
				file.superId = cursor.getString(cursor.getColumnIndex("superId"));
				file.tuwenFileSize = cursor.getInt(cursor.getColumnIndex("filesize_tuwen"));
				file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
				file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
				file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
				file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
				file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
				file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
				file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
				file.newestId = cursor.getString(cursor.getColumnIndex("newestMagId"));
				file.notifyUpdate = cursor.getInt(cursor.getColumnIndex("notifyUpdate"));
				file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
				file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
				// A row with no stored path gets a default one: the magazine path for fileType 1,
				// the book path for any other type, both keyed by file id.
				if (TextUtils.isEmpty(file.path)) {
					file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
				}
				// Only files with twRead 1 get a picture-and-text path, built from "tw" plus the
				// file id.
				if (file.twRead == 1) {
					file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
				}
				list.add(file);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 更新杂志的阅读时间 */
	public void updateReadTimeById(String fileId, String readTime) {
		// Sets readtime on the one row with this fileId; updateReadTimeByFolder does the same for
		// a whole folder.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("readtime", readTime);
		db.update("user_mag_table", cv, "fileId=?", new String[] { fileId });
	}

	/** 更新文件夹下面的阅读时间 */
	public void updateReadTimeByFolder(String folderId, String readTime) {
		// Gives every row of the folder the same readtime, which the readtime sorts then use.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("readtime", readTime);
		db.update("user_mag_table", cv, "folderId=?", new String[] { folderId });
	}

	/** 更新文件的图文阅读进度 */
	public void updateReadProgress(String fileId, int progress) {
		// Progress only ever increases: the stored value is read first and overwritten only when
		// the new one is larger.
		SQLiteDatabase db = helper.getWritableDatabase();
		int old = 0;
		// Example: a stored 40 with progress 30 leaves the row alone, while progress 60 writes 60.
		Cursor c = db.rawQuery("select  readProgress_tuwen  from user_mag_table where fileId=?", new String[] { fileId });
		// With no matching row the old value is 0, so a positive progress leads to an update that
		// matches no rows.
		if ((c == null || c.getCount() == 0)) {
			old = 0;
		} else if (c.moveToNext()) {
			old = c.getInt(0);
		}
		if (c != null) {
			c.close();
		}
		if (progress > old) {
			ContentValues cv = new ContentValues();
			cv.put("readProgress_tuwen", progress);
			db.update("user_mag_table", cv, "fileId=?", new String[] { fileId });
		}

	}

	/** 清除文件夹的更新特征 */
	public void clearNotifyUpdate(String folderId) {
		// Resets notifyUpdate to 0 on rows whose superId equals folderId, the same rows
		// updateNewestMagId flags.
		SQLiteDatabase db = helper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("notifyUpdate", 0);
		db.update("user_mag_table", cv, "superId=?", new String[] { folderId });
	}

	/** 更新杂志的创建时间 */
	public void updateCreateDate(String id, String createDate) {
		// Changes createDate for one fileId, which moves the row in every createDate DESC listing.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("createDate", createDate);
		db.update("user_mag_table", cv, "fileId=?", new String[] { id });
	}

	/**
	 * 统计文件夹下面杂志数量
	 * 
	 * @param folderId
	 */
	public int countFolderMagazines(String folderId) {
		// Counts every row with this folderId, rows whose fileId is null included.
		SQLiteDatabase db = helper.getReadableDatabase();
		int count = 0;
		// A null cursor counts as 0.
		Cursor cursor = db.query("user_mag_table", null, "folderId=?", new String[] { folderId }, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 根据文件夹id查询文件夹的订阅状态
	 * 
	 * @param folderId
	 */
	private ArticleFile findFolderSubscription(String folderId) {
		// Returns a row of the folder marked subscribed (subscription 1), or null when there is
		// none or the query fails.
		ArticleFile file = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// Filtering on one folderId and grouping by folderId leaves at most one row.
			Cursor cursor = db.query("user_mag_table", null, "folderId=? and subscription = ?", new String[] { folderId, "1" }, "folderId", null, null);
			if (cursor.moveToNext()) {
				file = new ArticleFile();
				file.id = cursor.getString(cursor.getColumnIndex("fileId"));
				file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
				file.state = cursor.getInt(cursor.getColumnIndex("state"));
				file.url = cursor.getString(cursor.getColumnIndex("url"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file.title = cursor.getString(cursor.getColumnIndex("title"));
				file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
				file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
				file.superId = cursor.getString(cursor.getColumnIndex("superId"));
				file.issue = cursor.getString(cursor.getColumnIndex("issue"));
				file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
				file.tuwenFileSize = cursor.getInt(cursor.getColumnIndex("filesize_tuwen"));
				file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
				file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
				file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
				file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
				file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
				file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
				file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
				file.newestId = cursor.getString(cursor.getColumnIndex("newestMagId"));
				file.notifyUpdate = cursor.getInt(cursor.getColumnIndex("notifyUpdate"));
				file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
				file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
				if (TextUtils.isEmpty(file.path)) {
					file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
				}
				if (file.twRead == 1) {
					file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/** 更新文件夹的最新杂志id */
	public void updateNewestMagId(String superId, String newestId) {
		// Example: newestId "12" against a stored maximum of "10" sets newestMagId 12 and
		// notifyUpdate 1 on every row with this superId; "10" or lower changes nothing.
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// saveMagazine calls this before inserting its row, so the maximum covers only rows
			// already stored.
			Cursor cursor = helper.getReadableDatabase().rawQuery("select max(newestMagId) from user_mag_table where newestMagId is not null and superId = ?",
					new String[] { superId });
			// max() over no matching rows yields a single NULL row, which counts as "0", so a
			// superId with no newestMagId yet is flagged too.
			String currentId = "0";
			if (cursor.moveToNext()) {
				currentId = cursor.getString(cursor.getColumnIndex("max(newestMagId)"));
			}
			if (currentId == null) {
				currentId = "0";
			}
			cursor.close();
			// Both ids are parsed as integers; a non-numeric or null value throws, the catch below
			// prints it, and no row is changed.
			if (Integer.parseInt(newestId) > Integer.parseInt(currentId)) {
				ContentValues cv = new ContentValues();
				cv.put("newestMagId", newestId);
				cv.put("notifyUpdate", 1);
				db.update("user_mag_table", cv, "superId=?", new String[] { superId });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据文件名删除杂志
	 * 
	 * @param fileId
	 */
	public void deleteMagazine(String fileId) {
		// Removes the rows with this fileId and logs how many were deleted.
		int flag = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		flag = db.delete("user_mag_table", "fileId=?", new String[] { fileId });
		LogUtil.log("delete...flag:" + flag);
	}

	/**
	 * 根据文件夹名字删除文件夹
	 * 
	 * @param folderId
	 */
	public void deleteFolder(String folderId) {
		// Removes every row of the folder, each file in it included, in one delete.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("user_mag_table", "folderId=?", new String[] { folderId });
	}

	/**
	 * 查询所有未下载完成的杂志
	 * 
	 * @return
	 */
	public List listPendingMagazines() {
		// Lists downloads still pending, newest createDate first; errors are printed and the rows
		// read so far are returned.
		List list = new ArrayList();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// 杂志未下载完成，或开启了图文阅读但图文未下载完成
			String select = "(state!=? or (state_tuwen!=? and twRead=?)) and fileId IS NOT NULL";
			// State 2 counts as finished for both the main file and the picture-and-text part;
			// under SQL rules a row whose state is NULL does not match state!=?.
			Cursor cursor = db.query("user_mag_table", null, select, new String[] { "2", "2", "1" }, null, null, " createDate DESC");
			ArticleFile file = null;
			while (cursor.moveToNext()) {
				file = new ArticleFile();
				file.id = cursor.getString(cursor.getColumnIndex("fileId"));
				file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
				file.state = cursor.getInt(cursor.getColumnIndex("state"));
				file.url = cursor.getString(cursor.getColumnIndex("url"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file.title = cursor.getString(cursor.getColumnIndex("title"));
				file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
				file.superId = cursor.getString(cursor.getColumnIndex("superId"));
				file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
				file.issue = cursor.getString(cursor.getColumnIndex("issue"));
				file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
				file.tuwenFileSize = cursor.getInt(cursor.getColumnIndex("filesize_tuwen"));
				file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
				file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
				file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
				file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
				file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
				file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
				file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
				file.newestId = cursor.getString(cursor.getColumnIndex("newestMagId"));
				file.notifyUpdate = cursor.getInt(cursor.getColumnIndex("notifyUpdate"));
				file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
				file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
				if (TextUtils.isEmpty(file.path)) {
					file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
				}
				if (file.twRead == 1) {
					file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
				}
				list.add(file);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 所有杂志 */
	public List listMagazinesSorted(int flag) {
		// Returns one row per folderId; flag 1 sorts by readtime then createDate, newest first,
		// flag 2 by first_letter ascending, and any other flag leaves the order to the database.
		List list = new ArrayList();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			if (flag == 1) {
				// Grouping by folderId collapses each folder to one row, and rows with a NULL
				// folderId fall into a single group.
				cursor = db.query("user_mag_table", null, null, null, "folderId", null, "readtime DESC,createDate DESC");
			} else if (flag == 2) {
				cursor = db.query("user_mag_table", null, null, null, "folderId", null, "first_letter ASC");
			} else {
				cursor = db.query("user_mag_table", null, null, null, "folderId", null, null);
			}
			ArticleFile file = null;
			while (cursor.moveToNext()) {
				file = new ArticleFile();
				file.id = cursor.getString(cursor.getColumnIndex("fileId"));
				file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
				file.state = cursor.getInt(cursor.getColumnIndex("state"));
				file.url = cursor.getString(cursor.getColumnIndex("url"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file.title = cursor.getString(cursor.getColumnIndex("title"));
				file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
				file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
				file.superId = cursor.getString(cursor.getColumnIndex("superId"));
				file.issue = cursor.getString(cursor.getColumnIndex("issue"));
				file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
				file.tuwenFileSize = cursor.getLong(cursor.getColumnIndex("filesize_tuwen"));
				file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
				file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
				file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
				file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
				file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
				file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
				file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
				file.newestId = cursor.getString(cursor.getColumnIndex("newestMagId"));
				file.notifyUpdate = cursor.getInt(cursor.getColumnIndex("notifyUpdate"));
				file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
				file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
				if (TextUtils.isEmpty(file.path)) {
					file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
				}
				if (file.twRead == 1) {
					file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
				}
				list.add(file);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 展开的杂志文件 */
	public List listFolderMagazinesSorted(String folderId, int flag) {
		// Lists the files of one folder, excluding rows with a NULL fileId; flag picks the order,
		// with any value other than 1, 2 or 3 leaving it to the database.
		List list = new ArrayList();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			if (flag == 1) {
				// Flag 1: latest readtime first, ties broken by latest createDate.
				cursor = db.query("user_mag_table", null, "folderId=? and fileId IS NOT NULL", new String[] { folderId }, null, null, "readtime DESC,createDate DESC");
			} else if (flag == 2) {
				// Flag 2 orders by folderId descending.
				cursor = db.query("user_mag_table", null, "folderId=? and fileId IS NOT NULL", new String[] { folderId }, null, null, "folderId DESC");
			} else if (flag == 3) {
				// Flag 3 orders by first_letter descending, the reverse of flag 2 in
				// listMagazinesSorted.
				cursor = db.query("user_mag_table", null, "folderId=? and fileId IS NOT NULL", new String[] { folderId }, null, null, "first_letter DESC");
			} else {
				cursor = db.query("user_mag_table", null, "folderId=? and fileId IS NOT NULL", new String[] { folderId }, null, null, null);
			}
			ArticleFile file = null;
			while (cursor.moveToNext()) {
				file = new ArticleFile();
				file.id = cursor.getString(cursor.getColumnIndex("fileId"));
				file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
				file.state = cursor.getInt(cursor.getColumnIndex("state"));
				file.url = cursor.getString(cursor.getColumnIndex("url"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file.title = cursor.getString(cursor.getColumnIndex("title"));
				file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
				file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
				file.issue = cursor.getString(cursor.getColumnIndex("issue"));
				file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
				file.superId = cursor.getString(cursor.getColumnIndex("superId"));
				file.tuwenFileSize = cursor.getInt(cursor.getColumnIndex("filesize_tuwen"));
				file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
				file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
				file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
				file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
				file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
				file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
				file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
				file.newestId = cursor.getString(cursor.getColumnIndex("newestMagId"));
				file.notifyUpdate = cursor.getInt(cursor.getColumnIndex("notifyUpdate"));
				file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
				file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
				if (TextUtils.isEmpty(file.path)) {
					file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
				}
				if (file.twRead == 1) {
					file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
				}
				list.add(file);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 根据title搜索 */
	public List searchMagazinesByTitle(String title) {
		// Returns rows whose title contains the argument, newest createDate first.
		List list = new ArrayList();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// Example: "abc" becomes "%abc%"; any % or _ in the argument acts as a LIKE wildcard,
			// and a null argument becomes the text "%null%".
			Cursor cursor = db.query("user_mag_table", null, "title like ?", new String[] { "%" + title + "%" }, null, null, " createDate DESC");
			ArticleFile file = null;
			while (cursor.moveToNext()) {
				file = new ArticleFile();
				file.id = cursor.getString(cursor.getColumnIndex("fileId"));
				file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
				file.state = cursor.getInt(cursor.getColumnIndex("state"));
				file.url = cursor.getString(cursor.getColumnIndex("url"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file.title = cursor.getString(cursor.getColumnIndex("title"));
				file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
				file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
				file.superId = cursor.getString(cursor.getColumnIndex("superId"));
				file.issue = cursor.getString(cursor.getColumnIndex("issue"));
				file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
				file.tuwenFileSize = cursor.getInt(cursor.getColumnIndex("filesize_tuwen"));
				file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
				file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
				file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
				file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
				file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
				file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
				file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
				file.newestId = cursor.getString(cursor.getColumnIndex("newestMagId"));
				file.notifyUpdate = cursor.getInt(cursor.getColumnIndex("notifyUpdate"));
				file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
				file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
				if (TextUtils.isEmpty(file.path)) {
					file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
				}
				if (file.twRead == 1) {
					file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
				}
				list.add(file);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 根据id搜索 */
	public ArticleFile findMagazineById(String fileId) {
		// Returns the first row with this fileId, or null when none exists or the query throws.
		ArticleFile file = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query("user_mag_table", null, "fileId=?", new String[] { fileId }, null, null, null);
			if (cursor.moveToNext()) {
				file = new ArticleFile();
				file.id = cursor.getString(cursor.getColumnIndex("fileId"));
				file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
				file.state = cursor.getInt(cursor.getColumnIndex("state"));
				file.url = cursor.getString(cursor.getColumnIndex("url"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file.title = cursor.getString(cursor.getColumnIndex("title"));
				file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
				file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
				file.superId = cursor.getString(cursor.getColumnIndex("superId"));
				file.issue = cursor.getString(cursor.getColumnIndex("issue"));
				file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
				file.tuwenFileSize = cursor.getInt(cursor.getColumnIndex("filesize_tuwen"));
				file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
				file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
				file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
				file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
				file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
				file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
				file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
				file.newestId = cursor.getString(cursor.getColumnIndex("newestMagId"));
				file.notifyUpdate = cursor.getInt(cursor.getColumnIndex("notifyUpdate"));
				file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
				file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
				if (TextUtils.isEmpty(file.path)) {
					file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
				}
				if (file.twRead == 1) {
					file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/** 按superId分组查询杂志，每组一条 */
	public List listMagazinesGroupedBySuper() {
		// Returns one row for each non-null superId; unlike the other readers, it has no
		// try/catch, so query errors reach the caller.
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The inner query keeps only rows that have a superId and sorts them by fileId; the outer
		// GROUP BY then keeps one row per superId.
		Cursor cursor = db.rawQuery(
				"select * from (select * from user_mag_table where superId is not null order by fileId asc ) group by superId", null);
		ArticleFile file = null;
		while (cursor.moveToNext()) {
			file = new ArticleFile();
			file.id = cursor.getString(cursor.getColumnIndex("fileId"));
			file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
			file.state = cursor.getInt(cursor.getColumnIndex("state"));
			file.url = cursor.getString(cursor.getColumnIndex("url"));
			file.path = cursor.getString(cursor.getColumnIndex("path"));
			file.title = cursor.getString(cursor.getColumnIndex("title"));
			file.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
			file.superId = cursor.getString(cursor.getColumnIndex("superId"));
			file.twRead = cursor.getInt(cursor.getColumnIndex("twRead"));
			file.issue = cursor.getString(cursor.getColumnIndex("issue"));
			file.tuwenFile = cursor.getString(cursor.getColumnIndex("file_tuwen"));
			file.tuwenFileSize = cursor.getInt(cursor.getColumnIndex("filesize_tuwen"));
			file.tuwenXtype = cursor.getString(cursor.getColumnIndex("xtype_tuwen"));
			file.tuwenState = cursor.getInt(cursor.getColumnIndex("state_tuwen"));
			file.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
			file.tuwenReadProgress = cursor.getInt(cursor.getColumnIndex("readProgress_tuwen"));
			file.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
			file.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
			file.folderType = cursor.getInt(cursor.getColumnIndex("folderType"));
			// newestMagId and notifyUpdate are not read here, so those fields keep their
			// ArticleFile defaults.
			file.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
			file.subscriptionTime = cursor.getString(cursor.getColumnIndex("subscriptionTime"));
			if (TextUtils.isEmpty(file.path)) {
				file.path = file.fileType == 1 ? FileUtil.getMagazinePath(file.id) : FileUtil.getBookPath(file.id);
			}
			if (file.twRead == 1) {
				file.tuwenPath = FileUtil.getFilePath("tw" + file.id);
			}
			list.add(file);
		}
		// The cursor is closed only after every row has been read.
		cursor.close();
		return list;
	}
}
