/*
 * Deletes a shelf entry in the background while a loading dialog is shown. onPreExecute shows the
 * dialog, doInBackground removes downloads, files, reader cache and database rows, and
 * onPostExecute hides the dialog and calls the adapter's onItemsChanged hook so the shelf can
 * reload. A cancelled task only hides the dialog. A single row (viewType 0) is removed alone, and
 * any other view type removes every row stored under the item's folderId.
 */
package com.bratevel.phone.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.FileUtil;

import java.io.File;
import java.util.List;

final class BookRemoveTask extends AsyncTask {
	final BookshelfAdapter adapter;
	final ArticleFile item;

	BookRemoveTask(BookshelfAdapter adapter, ArticleFile item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// 0：单本，其他：文件夹及其中的全部项目
		if (this.item.viewType == 0) {
			// An empty id marks the folder's own record rather than a book, so only the folder
			// entry is deleted.
			if (TextUtils.isEmpty(this.item.id)) {
				this.adapter.bookDb.deleteFolder(this.item.folderId);
			} else {
				if (this.item.fileType == 1) {
					// Any state other than 2 has its download removed from and cancelled in the
					// download manager before the files are deleted.
					if (this.item.state != 2) {
						this.adapter.downloadManager.remove(this.item.id);
						this.adapter.downloadManager.cancel(this.item.id);
					}
					File file = new File(this.item.path);
					if (file.exists()) {
						// The whole parent directory of the book file is deleted, then the
						// reader's cache for this id is cleared.
						this.adapter.fileHelper.deleteRecursive(file.getParent());
						BratevelReader.clearCache(this.adapter.getContext(), this.item.id);
					}
					// A second version lives under the download id "tw" plus the item id and keeps
					// its own state in tuwenState, so it is removed by the same steps.
					if (this.item.twRead == 1) {
						if (this.item.tuwenState != 2) {
							this.adapter.downloadManager.remove("tw" + this.item.id);
							this.adapter.downloadManager.cancel("tw" + this.item.id);
						}
						File twFile = new File(FileUtil.getFilePath("tw" + this.item.id));
						if (twFile.exists()) {
							this.adapter.fileHelper.deleteRecursive(twFile.getParent());
						}
					}
				} else if (this.item.fileType == 2) {
					if (this.item.state != 2) {
						this.adapter.downloadManager.remove(this.item.id);
						this.adapter.downloadManager.cancel(this.item.id);
					}
					File file = new File(this.item.path);
					if (file.exists()) {
						this.adapter.fileHelper.deleteRecursive(file.getParent());
						BratevelReader.clearCache(this.adapter.getContext(), this.item.id);
					}
				}
				this.adapter.bookDb.deleteMagazine(this.item.id);
			}
		} else {
			// Every row under the folder follows the same rules as a single row, including the
			// folder's own record with an empty id.
			List<ArticleFile> articleFiles = adapter.bookDb.listMagazinesByFolder(this.item.folderId);
			for (ArticleFile item : articleFiles) {
				if (TextUtils.isEmpty(item.id)) {
					this.adapter.bookDb.deleteFolder(item.folderId);
				} else {
					if (item.fileType == 1) {
						if (item.state != 2) {
							this.adapter.downloadManager.remove(item.id);
							this.adapter.downloadManager.cancel(item.id);
						}
						File file = new File(item.path);
						if (file.exists()) {
							this.adapter.fileHelper.deleteRecursive(file.getParent());
							BratevelReader.clearCache(this.adapter.getContext(), item.id);
						}
						if (item.twRead == 1) {
							if (item.tuwenState != 2) {
								this.adapter.downloadManager.remove("tw" + item.id);
								this.adapter.downloadManager.cancel("tw" + item.id);
							}
							File twFile = new File(FileUtil.getFilePath("tw" + item.id));
							if (twFile.exists()) {
								this.adapter.fileHelper.deleteRecursive(twFile.getParent());
							}
						}
					} else if (item.fileType == 2) {
						if (item.state != 2) {
							this.adapter.downloadManager.remove(item.id);
							this.adapter.downloadManager.cancel(item.id);
						}
						File file = new File(item.path);
						if (file.exists()) {
							this.adapter.fileHelper.deleteRecursive(file.getParent());
							BratevelReader.clearCache(this.adapter.getContext(), item.id);
						}
					}
					this.adapter.bookDb.deleteMagazine(item.id);
				}
			}
		}
		// onPostExecute does not read the returned value.
		return 0;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// Hides the dialog shown in onPreExecute; onItemsChanged is not called here, so the shelf
		// is not reloaded.
		this.adapter.loadingHelper.hide();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		this.adapter.loadingHelper.hide();
		this.adapter.onItemsChanged();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.adapter.loadingHelper.show();
	}
}
