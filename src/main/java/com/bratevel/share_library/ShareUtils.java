package com.bratevel.share_library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * The share services' app ids, read from the manifest's application meta-data (QQ_APPID,
 * WECHAT_APPID); an id that is missing or empty reads as null.
 */
public final class ShareUtils {
	private ShareUtils() {
	}

	/** The QQ app info, [0] being the app id; null when none is configured. */
	public static String[] getQQAppInfo(Context context) {
		String appId = getMetaData(context, "QQ_APPID");
		return appId == null ? null : new String[] { appId };
	}

	public static String getWeChatAppId(Context context) {
		return getMetaData(context, "WECHAT_APPID");
	}

	/** Compresses a (thumbnail) bitmap to JPEG bytes. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null || TextUtils.isEmpty(value.toString()) ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
