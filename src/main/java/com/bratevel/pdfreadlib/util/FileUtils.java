package com.bratevel.pdfreadlib.util;

import android.os.Environment;

import java.io.File;

/** Where the reader keeps its files on the device. */
public final class FileUtils {
	private FileUtils() {
	}

	/** The reader's own folder on external storage. */
	public static File getRootDir() {
		// Each call creates the folder if it is missing.
		File dir = new File(Environment.getExternalStorageDirectory(), "bratevel/pdfreadlib");
		dir.mkdirs();
		return dir;
	}

	public static String getMagazinePagePath(String docId, String pageName) {
		// docId "7" with "1.pdf" gives root/magazine/7/1.pdf. Book paths keep the whole docId,
		// "b_" included.
		return new File(getRootDir(), "magazine/" + docId + "/" + pageName).getPath();
	}

	public static String getBookPagePath(String docId, String pageName) {
		return new File(getRootDir(), "book/" + docId + "/" + pageName).getPath();
	}

	/** The page's password is its template as given. */
	public static String makePassword(String template) {
		return template;
	}
}
