/*
 * Saves and reads one download record, a url and an id, in the private down_info preferences; each
 * save overwrites the previous pair.
 */
package com.bratevel.common.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载
 */
public final class DownloadRecordStore {

	public static void saveDownloadInfo(Context context, String url,
			String id) {
		SharedPreferences.Editor editor = context
				.getSharedPreferences("down_info", Context.MODE_PRIVATE).edit();
		editor.putString("down_info_url_value", url);
		editor.putString("down_info_id_value", id);
		editor.commit();
	}

	/**
	 * 获取下载信息
	 */
	public static String[] getDownloadInfo(Context context) {
		SharedPreferences sharedpreferences = context
				.getSharedPreferences("down_info", Context.MODE_PRIVATE);
		// Missing keys come back as null, so both entries are null before any save.
		return (new String[] {
				sharedpreferences.getString("down_info_url_value", null),
				sharedpreferences.getString("down_info_id_value", null) });
	}
}
