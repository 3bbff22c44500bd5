/*
 * Lists the pending downloads from MagazineDao in a swipe-menu list, with start-all, stop-all and
 * delete actions. onCreate builds the views and the adapter and registers a TaskManager listener,
 * which onDestroy removes; onResume reloads the list. The static helpers take the activity as
 * their first argument. Each one changes TaskManager state first, then edits the adapter's items
 * in place and refreshes. deleteDownload cancels an item's tasks and deletes its files'
 * directories and its database row.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.file.FileUtil;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.OfflineItemAdapter;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.special.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.util.List;

public class DownloadActivity extends Activity {

	OfflineItemAdapter adapter;
	Activity activity;
	private LayoutInflater inflater;
	private DownloadTaskListener downloadListener;
	TaskManager downloadManager;
	private MagazineDao downloadDao;
	private FileUtil fileCache;
	Handler handler = new Handler();
	private SwipeMenuListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The enter animation set here pairs with the exit animation set in finish.
		overridePendingTransition(R.anim.top_in_anim, R.anim.fade_no);
		activity = this;
		inflater = LayoutInflater.from(activity);
		downloadDao = MagazineDao.getInstance();
		downloadManager = TaskManager.getInstance();
		fileCache = new FileUtil();
		downloadListener = new DownloadTaskListener(this);
		downloadDao = MagazineDao.getInstance();
		setContentView(R.layout.view_bookself_download_dialog);
		StatusBarUtil.setStatusBarColor(activity, findViewById(R.id.rootView), this.getResources().getColor(R.color.red));
		View allStartBtn = findViewById(R.id.view_all_start_btn);
		View allStopBtn = findViewById(R.id.view_all_stop_btn);
		View backBtn = findViewById(R.id.title_left_iv);
		ToolbarClickListener toolbarClickListener = new ToolbarClickListener(this);
		allStartBtn.setOnClickListener(toolbarClickListener);
		allStopBtn.setOnClickListener(toolbarClickListener);
		backBtn.setOnClickListener(toolbarClickListener);
		listView = (SwipeMenuListView) findViewById(R.id.view_lv);
		MenuCreator creator = new MenuCreator(this);
		adapter = new OfflineItemAdapter(activity, downloadManager, downloadDao, listView);
		listView.setAdapter(adapter);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(DownloadActivity.this));
		loadDownloads();
		listView.setAdapter(adapter);
		// Registered last, after the first load; onDestroy removes this same listener instance.
		downloadManager.addListener(downloadListener);
	}

	/**
	 * Replaces the adapter's items with the DAO's current pending list. It runs in onCreate and
	 * again in every onResume, so the list is read twice when the activity starts.
	 */
	private void loadDownloads() {
		List<ArticleFile> list = downloadDao.listPendingMagazines();
		adapter.setItems(list);
	}

	/**
	 * The deletion runs on DeleteDownloadTask while the row at position is removed at once, so
	 * position must be the item's current index in the adapter.
	 */
	static void deleteItem(DownloadActivity activity, ArticleFile item, int position) {
		new DeleteDownloadTask(activity, item).execute(new Void[0]);
		activity.adapter.removeItem(position);
	}

	static void startAllDownloads(DownloadActivity activity) {
		// The task manager is resumed before the in-memory states change, and notifyDataSetChanged
		// then redraws every row.
		activity.downloadManager.resumePending(activity.activity);
		// items in state 0 (and their twin parts) are moved to state 3
		for (ArticleFile item : (List<ArticleFile>) activity.adapter.getItems()) {
			if (item.state == 0) {
				item.state = 3;
			}
			if (item.twRead == 1 && item.tuwenState == 0) {
				item.tuwenState = 3;
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	static void stopAllDownloads(DownloadActivity activity) {
		// Same order as startAllDownloads: cancel in the task manager first, then reset the row
		// states.
		activity.downloadManager.cancelAll(activity.activity);
		// items in state 1 or 3 (and their twin parts) are moved back to state 0
		for (ArticleFile item : (List<ArticleFile>) activity.adapter.getItems()) {
			if (item.state == 1 || item.state == 3) {
				item.state = 0;
			}
			if (item.twRead == 1 && (item.tuwenState == 1 || item.tuwenState == 3)) {
				item.tuwenState = 0;
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * For type 1, the main task is dropped unless its state is 2, and so is the companion task
	 * keyed "tw" + id when twRead is 1 and tuwenState is not 2. Each file's whole parent directory
	 * is then deleted. Type 2 handles only the main task. The DAO row is removed for every
	 * fileType, including values other than 1 and 2.
	 */
	protected final void deleteDownload(ArticleFile file) {
		if (file.fileType == 1) {
			if (file.state != 2) {
				downloadManager.remove(file.id);
				downloadManager.cancel(file.id);
			}
			File f = new File(file.path);
			// The directory is deleted only if the file itself exists, so a directory whose file
			// is already gone is left in place.
			if (f.exists()) {
				fileCache.deleteRecursive(f.getParent());
			}

			if (file.twRead == 1) {
				if (file.tuwenState != 2) {
					downloadManager.remove("tw" + file.id);
					downloadManager.cancel("tw" + file.id);
				}
				File f2 = new File(PathUtil.getDownloadPath("tw" + file.id));
				if (f2.exists()) {
					fileCache.deleteRecursive(f2.getParent());
				}
			}
		} else if (file.fileType == 2) {
			if (file.state != 2) {
				downloadManager.remove(file.id);
				downloadManager.cancel(file.id);
			}
			File f = new File(file.path);
			if (f.exists()) {
				fileCache.deleteRecursive(f.getParent());
			}
		}
		downloadDao.deleteMagazine(file.id);
	}

	@Override
	public void finish() {
		// The result is set before super.finish so that the caller receives RESULT_OK.
		setResult(Activity.RESULT_OK);
		super.finish();
		overridePendingTransition(R.anim.fade_no,R.anim.top_out_anim);
	}

	/**
	 * The listener added in onCreate goes here, also when the activity is destroyed without finish.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		downloadManager.removeListener(downloadListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadDownloads();
	}

}
