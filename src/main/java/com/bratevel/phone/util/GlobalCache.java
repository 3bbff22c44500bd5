/*
 * Process-wide static holders that any code can read or overwrite. They start as null or 0, and
 * nothing here synchronizes or resets them.
 */
package com.bratevel.phone.util;

import com.bratevel.phone.bean.GroupBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;

import java.util.List;

public final class GlobalCache {
	public static List cachedArticles = null;
	public static GroupBean cachedImageGroup = null;
	public static List cachedItems = null;
	public static ListItemSubMediaBean cachedMediaBean = null;
	public static List cachedEntries = null;
	public static String cachedId = null;
	public static String cachedMagazineId = null;
	public static int cachedCount = 0;
	public static String cachedUrl = null;
}
