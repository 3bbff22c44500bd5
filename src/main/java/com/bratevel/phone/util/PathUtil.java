/*
 * Builds file paths for cached API replies and for downloaded content. JSON caches sit flat in a
 * "json" directory under FileUtil's root, one file per name made of a fixed prefix plus a key,
 * type or id; download paths delegate to FileUtil's per-key directories.
 */
package com.bratevel.phone.util;

import java.io.File;

/**
 * Where the API's JSON replies are cached, and where downloaded content lies.
 */
public final class PathUtil {

	/**
	 * Creates the json directory on each call so callers can write straight to the path; the file
	 * itself is not created. Example: json("book_category") gives <root>/json/book_category.
	 */
	private static String json(String name) {
		String dir = FileUtil.getRootPath() + File.separator + "json";
		new File(dir).mkdirs();
		return dir + File.separator + name;
	}

	public static String getRecommendedCachePath(String type) {
		return json("recommended_" + type);
	}

	public static String getMagazineCategoryCachePath() {
		return json("magazine_category");
	}

	public static String getMagazineListCachePath(String key) {
		return json("magazine_list_" + key);
	}

	public static String getBookCategoryCachePath() {
		return json("book_category");
	}

	public static String getBookListCachePath(String key) {
		return json("book_list_" + key);
	}

	public static String getArticleListCachePath() {
		return json("article_list");
	}

	public static String getArticlesCachePath(String magazineId) {
		return json("articles_" + magazineId);
	}

	public static String getArticleCachePath(String id) {
		return json("article_" + id);
	}

	public static String getOverdueCachePath(String brandId) {
		return json("overdue_" + brandId);
	}

	public static String getMapCachePath(String id) {
		return json("map_" + id);
	}

	/**
	 * Same as FileUtil.getFilePath, so key "abc" lands at <root>/files/abc/abc.
	 */
	public static String getDownloadPath(String key) {
		return FileUtil.getFilePath(key);
	}

	/** The unpacked content of a "tw" key, ending with a separator. */
	public static String getContentDir(String key) {
		return FileUtil.getDirPath(key);
	}
}
