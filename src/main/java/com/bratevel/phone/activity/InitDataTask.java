/*
 * Migrates an older installation's data in the background, then calls activity.startMainActivity()
 * from onPostExecute. doInBackground reads records from activity.dbFile, saves them and imports
 * the data directory. It then serializes the records with flag 1 to the list cache file. Progress
 * 10, 30, 75, 90 and 100 is published along the way, and onProgressUpdate puts each value on the
 * progress bar.
 */
package com.bratevel.phone.activity;

import android.os.AsyncTask;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化数据
 * 
 */
final class InitDataTask extends AsyncTask<Void, Integer, Void> {
	final InitDataActivity activity;

	InitDataTask(InitDataActivity activity) {
		this.activity = activity;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	protected final void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Only the first published value is read; each publishProgress call below passes exactly
		// one.
		activity.progressBar.setProgress(values[0]);
	}

	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.startMainActivity();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		publishProgress(10);
		List<ArticleFile> files = activity.readOldData(activity.dbFile);
		publishProgress(30);
		activity.saveOldData(files);
		publishProgress(75);
		activity.dataHelper.importData(FileUtil.getDataDir());
		publishProgress(90);
		List<ArticleFile> fileList = new ArrayList<ArticleFile>();
		for (ArticleFile file : files) {
			if (file.flag == 1) {
				fileList.add(file);
			}
		}
		// Nothing is written when no record has flag 1. A failed write is printed, and the task
		// still publishes 100 and finishes.
		if (!fileList.isEmpty()) {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				fos = new FileOutputStream(new File(FileUtil.getListCachePath()));
				oos = new ObjectOutputStream(fos);
				oos.writeObject(fileList);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (oos != null) {
					try {
						oos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		publishProgress(100);
		return null;
	}
}
