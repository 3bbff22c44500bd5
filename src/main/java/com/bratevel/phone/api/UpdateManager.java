/*
 * Process-wide singleton that starts an update check and shows the download dialog. checkUpdate
 * creates the dialog helper on first use and sends the request through ExecutorFactory.
 * UpdateHandler gets the result and calls back into showUpdateDialog. release cancels any download
 * and drops the instance, so the next getInstance starts fresh.
 */
package com.bratevel.phone.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.bratevel.common.file.RequestBuilder;
import com.bratevel.common.executor.ExecutorFactory;
import com.bratevel.common.update.UpdateDialog;
import com.bratevel.common.update.UpdateInfo;
import com.bratevel.common.update.VersionChecker;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.FileUtil;

/**
 * 手机客户端apk更新管理
 */
public final class UpdateManager {

	/** 单实例对象 */
	private static UpdateManager instance;

	/**
	 * Created by the first checkUpdate and tied to that call's activity. It is null until then, so
	 * showUpdateDialog relies on a prior checkUpdate.
	 */
	UpdateDialog updater;

	private UpdateManager() {
	}

	/**
	 * Creates the instance on first call and again after release has cleared it.
	 */
	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 弹出更新提示框
	 */
	void showUpdateDialog(UpdateInfo info, Activity activity) {
		String downloadDir = FileUtil.getDownloadDir();
		// The saved file name comes from the download URL. The app name plus ".apk" is passed
		// separately to the dialog.
		String fileName = FileUtil.getFileName(info.getDownloadUrl());
		Dialog dialog = updater.show(info.getDescription(), info.getDownloadUrl(), downloadDir,
				fileName, activity.getResources().getString(R.string.app_name) + ".apk");
		// The dialog is shown only if updater returned one that is not already on screen.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Title: checkUpdate<br/>
	 * Description: 检查版本更新，自动提示更新操作<br/>
	 * Notices：
	 * 
	 * 使用注意：
	 * <ol>
	 * <li>使用完毕后请调用本类的 {@link #release}方法释放资源。</li>
	 * </ol>
	 * 
	 * @param activity
	 *            上下文activity ，用于提示信息和必要的Dialog
	 * @param isAutoCheck
	 *            是否是自动检查更新，若false，则用户主动检查更新，将总是能知晓检查结果；若true，将在后台检测到有新版本时，自动弹出提示框（同一版本只提示一次），
	 *            当发现无新版时，不做任何提示。
	 * @param callback
	 *            回调
	 */
	public final void checkUpdate(Activity activity, boolean isAutoCheck,
			UpdateCallback callback) {
		if (updater == null) {
			updater = new UpdateDialog(activity);
		} else if (updater.isDownloaded()) {
			Toast.makeText(activity, "正在更新下载中", Toast.LENGTH_LONG).show();
			return;
		}
		if (callback != null) {
			callback.onCheckStart();
		}
		String url = "http://api.magazine-reader.example/v1/Version/update";
		String json = RequestBuilder.buildBaseRequest(activity).toString();
		// The app mark must parse as a number; otherwise Double.parseDouble throws before any task
		// is queued.
		String appMark = AppUtil.getAppMark(activity);
		VersionChecker task = new VersionChecker(new UpdateHandler(this,
				callback, isAutoCheck, activity), url, json, Double.parseDouble(appMark));
		ExecutorFactory.execute(task);
	}

	/**
	 * Cancels any download in progress and clears the singleton; a later checkUpdate then builds a
	 * new dialog helper.
	 */
	public final void release() {
		if (updater != null) {
			updater.cancelDownload();
		}
		instance = null;
	}
}
