package com.bratevel.phone.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * The app's files under external storage: each downloaded file (an issue's pdf, a book's pdf, the
 * "tw" zip of an issue) lives alone in its own directory named by its key, where a "tw" zip is
 * also unpacked; images are cached by URL in the cache directory.
 */
public final class FileUtil {

	public static String getRootPath() {
		// Every path hangs off this root; mkdirs runs on each call and recreates it if deleted,
		// its result ignored.
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "bratevel";
		new File(path).mkdirs();
		return path;
	}

	public static String getRootDir() {
		return getRootPath();
	}

	/** Where the older app kept its database and downloads. */
	public static String getDataDir() {
		return getRootPath();
	}

	/** The image cache directory. */
	public static String getCachePath() {
		String path = getRootPath() + File.separator + "cache";
		new File(path).mkdirs();
		return path;
	}

	/** The cached image file of a URL, named as the image loader's disk cache names it. */
	public static String getCachePath(String url) {
		return getImagePath(url);
	}

	public static String getImagePath(String url) {
		// The file name is the MD5 form of the whole URL, so query strings give distinct files.
		return getCachePath() + File.separator + new Md5FileNameGenerator().generate(url);
	}

	/** The directory whose size is shown and cleared as the cache. */
	public static String getCacheKey() {
		return getCachePath();
	}

	public static String getListCachePath() {
		return getRootPath() + File.separator + "list_cache";
	}

	/** The public directory the update APK is downloaded to. */
	public static String getDownloadDir() {
		// The name of the public directory, not a full path; meant for calls that take a public
		// directory type.
		return Environment.DIRECTORY_DOWNLOADS;
	}

	/** The directory of one key, ending with a separator; also the unzip root of a "tw" key. */
	public static String getDirPath(String key) {
		// Even a plain lookup creates the directory. Key "m1" gives <root>/files/m1/.
		String path = getRootPath() + File.separator + "files" + File.separator + key + File.separator;
		new File(path).mkdirs();
		return path;
	}

	public static String getFilePath(String key) {
		// The file is named like its directory: key "m1" gives <root>/files/m1/m1.
		return getDirPath(key) + key;
	}

	public static String getFilePath(String dir, String name) {
		return getDirPath(dir) + name;
	}

	public static String getMagazinePath(String id) {
		return getFilePath(id);
	}

	public static String getBookPath(String id) {
		// The "b_" prefix keeps a book id apart from an issue id of the same value.
		return getFilePath("b_" + id);
	}

	public static String getUnzipPath(String key) {
		return getDirPath(key);
	}

	/** The last segment of a URL or path. */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		// With no slash lastIndexOf is -1 and the whole string comes back; a trailing slash gives
		// an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The URL an image is fetched from. */
	public static String getNetUrl(String url) {
		return url;
	}

	public static String formatDate(String date) {
		return DateUtil.format(date);
	}

	/** True when the date has passed. */
	public static boolean isExpired(String date) {
		java.util.Date d = DateUtil.parse(date);
		// An empty or unparseable date counts as not expired.
		return d != null && d.getTime() < System.currentTimeMillis();
	}

	/** Seconds since the epoch. */
	public static long getTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	/** Creates the file and its directories when missing. */
	public static void ensureFile(String path) {
		File file = new File(path);
		// A bare file name has no parent, so no directories are made.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			// An existing file is left untouched; a failure is only printed.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int getThemeColor(Context context) {
		return Color.rgb(0xd3, 0x2f, 0x2f);
	}

	/** The reader's text colour, for night or day mode. */
	public static int getTextColor(Context context) {
		return UserInfoPrefs.isReadModel(context) ? Color.rgb(0x8a, 0x8a, 0x8a) : Color.rgb(0x33, 0x33, 0x33);
	}

	public static int toPx(float dp) {
		// Uses the system density, which needs no context; rounding as in DensityUtil.dp2px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or wifi info both give false.
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
