/*
 * Reads magazine and book rows from the "bratevel_db" magazine table and maps each one to an
 * ArticleFile, deriving the id, title split, file type, state and local paths from the stored
 * columns. The constructor opens and then closes the database once, so the schema is created or
 * upgraded before any query runs.
 */
package com.bratevel.common.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.FileUtil;

import java.util.ArrayList;

/**
 * Reads magazine rows from the "bratevel_db" schema and converts them into ArticleFile objects.
 */
public final class MagazineDao {

	
	private AppDatabaseHelper dbHelper = new AppDatabaseHelper();
	
	public MagazineDao() {
		super();
		dbHelper.getWritableDatabase();
		dbHelper.close();
	}

	public final ArrayList getMagazines() {
		ArrayList<ArticleFile> result = new ArrayList<ArticleFile>();
		ArticleFile articleFile = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select id , sortId  , sortName , title , magType , customType , fileName , picPath , magProgress , downDate , addDate , webFileUrl , webFileSize , webPicUrl , webPicSize , status , isStart,  twImageUrl, twImageSize, twFileUrl, twFileSize from magazine where magType='magazine' or magType='book'", null);
		while (cursor.moveToNext()) {
			articleFile = new ArticleFile();
			// Ids stored with a "b_" prefix lose it, so "b_123" becomes "123", and that stripped
			// id is what the path lookups below receive.
			articleFile.id = cursor.getString(cursor.getColumnIndex("id")).replace("b_","");
			// The title column holds a title and subtitle separated by spaces: "Travel May" gives
			// title "Travel" and subtitle "May". Any words after the second are dropped.
			String title[] = cursor.getString(cursor.getColumnIndex("title")).split(" ");
			if (title.length > 0)
			{
				articleFile.title = title[0];
				articleFile.folderName = articleFile.title;
				articleFile.sortKey = ""+System.currentTimeMillis();
			}
			if (title.length > 1)
			{
				articleFile.subtitle = title[1];
			}
			// Prefixing "" turns a null magType into "null", so the comparison cannot throw.
			// "magazine" maps to type 1, and anything else, here "book", maps to type 2.
			articleFile.fileType = ("" +cursor.getString(cursor.getColumnIndex("magType"))).equals("magazine") ? 1 : 2;
			articleFile.downDate = cursor.getString(cursor.getColumnIndex("downDate"));
			articleFile.thumbnailUrl = cursor.getString(cursor.getColumnIndex("webPicUrl"));
			articleFile.fileSize = cursor.getLong(cursor.getColumnIndex("webFileSize"));
			// A stored status of 0 maps to state 2, and any other value maps to -1.
			articleFile.state = cursor.getInt(cursor.getColumnIndex("status")) == 0 ? 2 : -1;
			articleFile.path = articleFile.fileType == 1 ? FileUtil.getMagazinePath(articleFile.id) : FileUtil.getBookPath(articleFile.id);
			if (articleFile.fileType == 1)
			{
				articleFile.twRead = 0;
				articleFile.position = -1;
			}
			articleFile.tuwenPath = FileUtil.getFilePath("tw"+articleFile.id);
			result.add(articleFile);
		}
		cursor.close();
		// This closes the helper's cached handle, which is harmless for later calls because both
		// getters reopen a database that is no longer open.
		db.close();
		return result;
	}


}
