package com.bratevel.pdfreadlib;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.pdfreadlib.callback.PurchaseChecker;
import com.bratevel.pdfreadlib.record.ReadingRecordStore;

/** 
 * 期刊阅读API
 *
 */
public final class BratevelReader {
	/**
	 * All state is static and shared by the whole process. init must run before any getter,
	 * because each getter kills the process while its field is unset.
	 */
	static private int displayMode = DisplayModes.THUMBNAIL_BAR;
	static private PurchaseChecker callback;
	static private String machineCode;
	static private String userId;
	static private String appKey;
	static private ReadingRecordStore recordStore;

	/**
	 * 获取期刊目前已阅读的进度
	 * 
	 * @param con
	 * @param id
	 * @return 进度百分比
	 */
	static public float getReadProgress(Context con, String id) {
		ensureRecordStore();
		return recordStore.getProgress(id);
	}

	/**
	 * Returns the mode given to init. A mode of 0 counts as uninitialised and kills the current
	 * process instead of returning.
	 */
	static public int getDisplayMode() {
		if (displayMode == 0) {
			Log.d("ww", "未初始化");
			Process.killProcess(Process.myPid());
		}
		return displayMode;
	}

	/**
	 * 初始化阅读器
	 * 
	 * @param con
	 * @param machineCode
	 *            设备号
	 * @param userId
	 *            用户ID
	 * @param appKey
	 *            token标识
	 * @param mode
	 *            阅读屏展示模式
	 * @param pur
	 *            验证回调的方法
	 */
	static public void init(Context con, String machineCode, String userId,
			String appKey, int mode, PurchaseChecker pur) {
		// Every call overwrites all fields, so a later init replaces earlier values, including the
		// purchase callback.
		BratevelReader.displayMode = mode;
		BratevelReader.callback = pur;
		BratevelReader.machineCode = machineCode;
		BratevelReader.userId = userId;
		BratevelReader.appKey = appKey;
		// The record store is fetched here so later progress and cache calls do not have to.
		ensureRecordStore();
	}

	/**
	 * 打开杂志
	 * 
	 * @param context
	 * @param magId
	 *            期刊
	 * @param title
	 *            期刊名称
	 * @param path
	 *            文件所在路径
	 * @param newestMagId
	 *            最新一期的MAGID
	 * @param hasTuwen
	 *            是否还有图文
	 */
	static public void openMagazine(Context context, String magId,
			String title, String path, String newestMagId, boolean hasTuwen) {
		// MuPDFActivity reads these extras under the same keys. isBratevel is always true here, so
		// the reader starts from the saved last page rather than a "page" extra.
		Intent intent = new Intent(context, MuPDFActivity.class);
		intent.putExtra("magId", magId);
		intent.putExtra("title", title);
		intent.putExtra("path", path);
		intent.putExtra("isBratevel", true);

		intent.putExtra("newestMagId", newestMagId);
		intent.putExtra("hasTuwen", hasTuwen);
		context.startActivity(intent);
	}

	/**
	 * 获取设备号
	 */
	static public String getMachineCode() {
		// Empty counts the same as null: both are treated as uninitialised and end the process.
		if (TextUtils.isEmpty(BratevelReader.machineCode)) {
			Log.d("ww", "未初始化");
			Process.killProcess(Process.myPid());
		}
		return BratevelReader.machineCode;
	}

	/**
	 * 清空阅读缓存
	 * 
	 * @param context
	 * @param id
	 */
	static public void clearCache(Context context, String id) {
		ensureRecordStore();
		recordStore.clearRecord(id);
	}

	/**
	 * 获取用户ID
	 */
	static public String getUserId() {
		if (TextUtils.isEmpty(userId)) {
			Log.d("ww", "未初始化");
			Process.killProcess(Process.myPid());
		}
		return userId;
	}

	/**
	 * 根据ID下载、解锁打开期刊
	 * @param context
	 * @param id
	 */
	static public void openIssue(Context context, String id) {
		// With no callback set, every issue counts as not purchased and opens the push screen.
		if (null != callback ? callback.check(id) : false) {
			Intent intent = new Intent();
			intent.setClassName(context,
					"com.bratevel.phone.activity.NewReaderActivity");
			intent.putExtra("magId", id);
			intent.putExtra("flag", 3);
			context.startActivity(intent);
		} else {

			Intent pushActivity = new Intent();
			pushActivity.setClassName(context,
					"com.bratevel.phone.activity.PushFActivity");
			pushActivity.putExtra("flag", 0);
			pushActivity.putExtra("id", id);
			context.startActivity(pushActivity);
		}
	}

	/**
	 * 获取TOKEN
	 */
	static public String getAppKey() {
		if (TextUtils.isEmpty(appKey)) {
			Log.d("ww", "未初始化");
			Process.killProcess(Process.myPid());
		}
		return appKey;
	}

	/**
	 * Lazy fetch, so getReadProgress and clearCache also work when init was never called.
	 */
	static private void ensureRecordStore() {
		if (recordStore == null) {
			recordStore = ReadingRecordStore.getInstance();
		}
	}
}
