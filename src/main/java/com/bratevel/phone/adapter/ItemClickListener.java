/*
 * Handles taps on shelf tiles, branching on the tapped view's id. The delete icon opens a confirm
 * dialog whose callback starts BookRemoveTask, and a book tile moves its download through start,
 * pause and resume, or opens the book once its state is past those. A folder tile opens
 * FolderActivity, and the add tile saves a new user folder. Each download state change is written
 * with updateOfflineState and mirrored in the adapter's rows with setItemState, then the status
 * text is set directly instead of redrawing the grid; statusText is only given for book tiles, the
 * one branch that reads it.
 */
package com.bratevel.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.fragment.bookself.FolderActivity;
import com.bratevel.phone.util.ActivityLauncher;

import java.util.List;

final class ItemClickListener implements View.OnClickListener {
	final BookshelfAdapter adapter;
	/**
	 * 阅读状态文本，用来显示已读和下载信息
	 */
	TextView statusText;
	/**
	 * 对应的书架项
	 */
	ArticleFile item;

	public ItemClickListener(BookshelfAdapter adapter, TextView statusText, ArticleFile item) {
		this.adapter = adapter;
		this.item = item;
		this.statusText = statusText;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_delete_iv:
			// Rows other than single books warn that everything inside will be deleted too.
			String title = "确定要删除" + item.folderName + "及里面的所有文件吗？";
			if (item.viewType == 0) {
				title = "确定要删除" + item.folderName + "吗？";
			}
			adapter.confirmDialog.show(title, "确定", "取消", new DeleteConfirmCallback(this));
			break;
		case R.id.item_parant_rl0:// 单本的点击
			// A new or resumed download is stored as 1 (downloading) when the manager has capacity
			// and as 3 (waiting) otherwise; either way the text shows the waiting string.
			int newDownloadState = adapter.downloadManager.hasCapacity() ? 1 : 3;
			if (this.item.twRead == 1) {// 有繁体版
				if (this.item.tuwenState != -1) {// 繁体版已下载或正在下载或等待下载
					// A downloading or waiting second version is cancelled and stored as paused
					// (0) in both the database and the row.
					if (this.item.tuwenState == 1 || this.item.tuwenState == 3) {
						adapter.downloadManager.cancel("tw" + this.item.id);
						adapter.bookDb.updateOfflineState(this.item.id, 0, true);
						adapter.setItemState(this.item.id, 0, true);
						this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_pasue));
					} else {
						if (this.item.tuwenState == 0) {
							// 恢复繁体版下载
							adapter.setItemState(this.item.id, newDownloadState, true);
							adapter.bookDb.updateOfflineState(this.item.id, newDownloadState, true);
							adapter.downloadManager.resume("tw" + this.item.id);
							this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_wait));
						} else {// 繁体版已下载，打开刊物
							// Same red-dot test as getView; when it holds, the newest issue id and
							// title are passed on and the update notice is cleared under superId.
							boolean showSubTitle = (adapter.showMark && this.item.fileType == 1 && !this.item.id.equals(this.item.newestId) && this.item.notifyUpdate == 1 && this.item.showSubtitle == 0);
							if (showSubTitle) {
								ActivityLauncher.openMagazine(adapter.getContext(), item.id, item.newestId, item.title);
								adapter.bookDb.clearNotifyUpdate(this.item.superId);
							} else {
								ActivityLauncher.openMagazine(adapter.getContext(), item.id, "", "");
							}
							// Opening stamps the folder's read time and the item's create date
							// with the current milliseconds.
							adapter.bookDb.updateReadTimeByFolder(this.item.folderId, System.currentTimeMillis() + "");
							adapter.bookDb.updateCreateDate(this.item.id, System.currentTimeMillis() + "");
						}
					}
				} else {
					// With the second version never started, the main version's state decides the
					// tap.
					if (this.item.state == -1) {
						// 开启繁体版下载
						adapter.setItemState(this.item.id, newDownloadState, true);
						adapter.bookDb.updateOfflineState(this.item.id, newDownloadState, true);
						adapter.downloadManager.resume("tw" + this.item.id);
						this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_wait));
					} else if (this.item.state == 1 || this.item.state == 3) {
						// Pausing cancels the main download and stores state 0 in both places.
						adapter.downloadManager.cancel(this.item.id);
						adapter.bookDb.updateOfflineState(this.item.id, 0, false);
						adapter.setItemState(this.item.id, 0, false);
						this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_pasue));
					} else {
						if (this.item.state == 0) {
							// 恢复简体版下载
							adapter.setItemState(this.item.id, newDownloadState, false);
							adapter.bookDb.updateOfflineState(this.item.id, newDownloadState, false);
							adapter.downloadManager.resume(this.item.id);
							this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_wait));
						} else {
							// 打开刊物
							boolean showSubTitle = (adapter.showMark && this.item.fileType == 1 && !this.item.id.equals(this.item.newestId) && this.item.notifyUpdate == 1 && this.item.showSubtitle == 0);
							if (showSubTitle) {
								BratevelReader.openMagazine(adapter.getContext(), this.item.id, this.item.title, this.item.path, this.item.newestId, this.item.twRead == 1);
								adapter.bookDb.clearNotifyUpdate(this.item.superId);
							} else {
								BratevelReader.openMagazine(adapter.getContext(), this.item.id, this.item.title, this.item.path, "", this.item.twRead == 1);
							}
							adapter.bookDb.updateReadTimeByFolder(this.item.folderId, System.currentTimeMillis() + "");
							adapter.bookDb.updateCreateDate(this.item.id, System.currentTimeMillis() + "");
						}
					}
				}
			} else if (this.item.state == -1) {
				// 开启简体版下载
				adapter.setItemState(this.item.id, newDownloadState, false);
				adapter.bookDb.updateOfflineState(this.item.id, newDownloadState, false);
				adapter.downloadManager.resume(this.item.id);
				this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_wait));
			} else if (this.item.state == 1 || this.item.state == 3) {
				adapter.downloadManager.cancel(this.item.id);
				adapter.bookDb.updateOfflineState(this.item.id, 0, false);
				adapter.setItemState(this.item.id, 0, false);
				this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_pasue));
			} else {
				if (this.item.state == 0) {
					// 恢复简体版下载
					adapter.setItemState(this.item.id, newDownloadState, false);
					adapter.bookDb.updateOfflineState(this.item.id, newDownloadState, false);
					adapter.downloadManager.resume(this.item.id);
					this.statusText.setText(adapter.getContext().getResources().getString(R.string.down_wait));
				} else {
					// 打开刊物
					boolean showSubTitle = (adapter.showMark && this.item.fileType == 1 && !this.item.id.equals(this.item.newestId) && this.item.notifyUpdate == 1 && this.item.showSubtitle == 0);
					if (showSubTitle) {
						BratevelReader.openMagazine(adapter.getContext(), this.item.id, this.item.title, this.item.path, this.item.newestId, this.item.twRead == 1);
						adapter.bookDb.clearNotifyUpdate(this.item.superId);
					} else {
						BratevelReader.openMagazine(adapter.getContext(), this.item.id, this.item.title, this.item.path, "", this.item.twRead == 1);
					}
					adapter.bookDb.updateReadTimeByFolder(this.item.folderId, System.currentTimeMillis() + "");
					adapter.bookDb.updateCreateDate(this.item.id, System.currentTimeMillis() + "");
				}
			}
			break;
		case R.id.item_parant_rl1:// 文件夹
			// An empty folder passes a null newestMagId.
			List<ArticleFile> list = adapter.bookDb.listFolderMagazinesSorted(this.item.folderId, 3);
			String newestId = null;
			if (!list.isEmpty()) {
				ArticleFile folder = list.get(0);
				// Only magazine folders (folderType 0) pass the newest issue id on, and only with
				// the same red-dot rule.
				boolean result = (adapter.showMark && this.item.folderType == 0 && !folder.id.equals(folder.newestId) && folder.notifyUpdate == 1 && folder.showSubtitle == 0);
				if (result) {
					newestId = folder.newestId;
				}
			}
			// The update notice is cleared only when a newest id was found, and it is keyed on the
			// folder item's superId.
			if (!TextUtils.isEmpty(newestId)) {
				adapter.bookDb.clearNotifyUpdate(this.item.superId);
			}
			Context context = adapter.getContext();
			// FolderActivity gets the drag permission, folder id, folder name and newest issue id
			// as extras.
			Intent intent = new Intent(context, FolderActivity.class);
			// Only user folders (folderType 1) allow dragging inside.
			intent.putExtra("canDrag", this.item.folderType == 1);
			intent.putExtra("folderId", this.item.folderId);
			intent.putExtra("folderName", this.item.folderName);
			intent.putExtra("newestMagId", newestId);
			context.startActivity(intent);
			break;
		case R.id.item_parant_rl2:// 添加文件夹
			ArticleFile folder = new ArticleFile();
			folder.folderName = "未命名";
			// The new folder is keyed by the current milliseconds, with readTime set to the
			// negative of that value; a time of 1000 gives folderId "1000" and readTime "-1000".
			folder.folderId = System.currentTimeMillis() + "";
			folder.readTime = "" + -System.currentTimeMillis();
			folder.folderType = 1;
			adapter.bookDb.saveMagazine(folder);
			// onItemsChanged lets a subclass reload so the new folder appears.
			adapter.onItemsChanged();
			break;
		default:
			break;
		}
	}
}
