/*
 * Reads and writes the signed-in user's profile in the private "user_info" preferences, plus a
 * read-mode flag kept in a separate "readmodel" file. Every write uses commit, so it is on disk
 * when the call returns. saveUserInfo with null and clearUserInfo both wipe the whole "user_info"
 * file.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratevel.phone.bean.Media;
import com.bratevel.phone.bean.UserInfo;

public final class UserInfoPrefs {
    /**
     * Returns null when nothing has been saved, or after clearUserInfo.
     */
    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return prefs.getString("user_id", null);
    }

    public static void saveUserInfo(Context context, UserInfo info) {
        if (info == null) {
            clearUserInfo(context);
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        // Time of the save, in milliseconds since the epoch.
        editor.putLong("saveTime", System.currentTimeMillis());
        editor.putString("user_id", info.userId);
        editor.putString("username", info.username);
        editor.putString("vipDes", info.vipDes);
        editor.putInt("vipStatus", info.vipStatus);
        editor.putInt("approved", info.approved);
        // Stored as text by string concatenation, so any value is saved in its string form and a
        // null becomes "null".
        editor.putString("accountBalance", "" + info.accountBalance);
        // Without an enterprise, every enterprise key gets "", which isEnterpriseHasBook reads as
        // false.
        editor.putString("Enterprise_id", info.enterprise == null ? "" : info.enterprise.id);
        editor.putString("Enterprise_logo", info.enterprise == null ? "" : info.enterprise.logo);
        editor.putString("Enterprise_hasbook", info.enterprise == null ? "" : info.enterprise.hasBook);
        editor.putString("Enterprise_type", info.enterprise == null ? "" : info.enterprise.type);
        editor.putString("Enterprise_name", info.enterprise == null ? "" : info.enterprise.name);
        // The media keys are written only when media exists, and edit does not clear earlier keys.
        // So values from a previous save remain when the new info has no media.
        if (info.enterprise != null
                && info.enterprise.media != null) {
            Media media = info.enterprise.media;
            editor.putInt("media_w", media.width);
            editor.putInt("media_h", media.height);
            editor.putString("media_des", media.description);
            editor.putString("media_mUrl", media.mUrl);
            editor.putString("media_target", media.target);
            editor.putInt("media_action", media.action);
            editor.putInt("media_type", media.type);
            editor.putString("media_url", media.url);
        }

        editor.commit();
    }

    public static boolean isReadModel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("readmodel", Context.MODE_PRIVATE);
        return prefs.getBoolean("readmodel_value", false);
    }
    /**
     * Returns 0 when no status has been saved.
     */
    public static int getVipStatus(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return defaultPrefs.getInt("vipStatus", 0);
    }


    public static boolean isEnterpriseHasBook(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String hasBook = prefs.getString("Enterprise_hasbook", "");
        // Only the exact string "1" counts; a missing value or "" gives false.
        if (hasBook.equals("1")) {
            return true;
        }
        return false;
    }

    public static void clearUserInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        // Removes every key in "user_info", including saveTime and the getuserinfo flag set by
        // markUserInfoStale.
        editor.clear();
        editor.commit();
    }

    /**
     * Sets only the getuserinfo flag, so the profile is fetched again; other saved fields are kept.
     */
    public static void markUserInfoStale(Context context) {
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("getuserinfo", true)
                .commit();
    }
}
