/*
 * Handles the download layout's buttons. The buy button asks for login, then shows the price popup
 * under itself. The main button acts on localBook.state: a missing record or -1 adds the download
 * (after login and device-id checks) through AddBookDownloadTask; 1 or 3 pauses; 0 resumes; 2
 * opens the book in the reader. Each change updates the layout, the in-memory record, the database
 * and the TaskManager.
 */
package com.bratevel.phone.fragment.store;

import android.text.TextUtils;

import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.ActionCallback;

final class DetailActionHandler implements ActionCallback {
    final BookDetailFragment fragment;

    DetailActionHandler(BookDetailFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public final void onBuyNowClick() {
        if (fragment.book != null) {
            if (TextUtils.isEmpty(UserInfoPrefs.getUserId(fragment.hostActivity))) {
                fragment.showLoginDialog();
                return;
            }
            // The popup is shown only if it is not already showing, so a second tap does not open
            // it twice.
            if (!fragment.purchaseHelper.isShowing()) {
                fragment.purchaseHelper.showAsDropDown(fragment.downloadLayout
                        .getBuyNowView());
            }
        }
    }

    @Override
    public final void onYuanbanClick() {
        /* 1.未添加下载(点击添加下载) 2.已添加待下载(点击开始下载) 3. 已添加下载(暂停下载) 4.暂停中(取消暂停) */
        if (fragment.book != null) {
            if (fragment.localBook == null || fragment.localBook.state == -1) {
                if (TextUtils.isEmpty(UserInfoPrefs.getUserId(fragment.hostActivity))) {
                    fragment.showLoginDialog();
                    return;
                }
                // 当前杂志未下载，查找数据库是否有下载记录
                ArticleFile storedBook = fragment.bookDb.findMagazineById(fragment.book.id);
                if (storedBook != null) {
                    ToastUtil.show(fragment.hostActivity, "已在下载列表...");
                } else {
                    String mechine = AppUtil.getDeviceId(fragment.hostActivity);
                    // Without a device id, no download is added.
                    if (mechine == null) {
                        ToastUtil.show(fragment.hostActivity, "无法获取到机器识别码...");
                    } else {
                        fragment.cancelAddDownloadTask();
                        fragment.addDownloadTask = new AddBookDownloadTask(fragment, fragment.book);
                        fragment.addDownloadTask.execute();
                    }
                }
            } else {
                // State 1 (downloading) becomes 0 (paused). The task is cancelled in the
                // TaskManager and the new state is saved.
                if (fragment.localBook.state == 1) { //下载中点击 设为暂停;
                    fragment.downloadLayout.updateDownloadState(0, false);
                    fragment.downloadManager.cancel(fragment.localBook.id);
                    fragment.localBook.state = 0;
                    fragment.bookDb.updateOfflineState(fragment.localBook.id, 0, false);
                } else if (fragment.localBook.state == 0) { //暂停状态 变为等待下载
                    // Resuming follows the same capacity rule as adding. For example, a full
                    // TaskManager gives 3, and the book waits instead of downloading.
                    int downloadState = fragment.getDownloadState();
                    fragment.downloadLayout.updateDownloadState(downloadState, false);
                    fragment.localBook.state = downloadState;
                    fragment.bookDb.updateOfflineState(fragment.localBook.id, downloadState, false);
                    fragment.downloadManager.resume(fragment.localBook.id);
                } else if (fragment.localBook.state == 3) { //等待下载状态 变为 暂停
                    fragment.downloadLayout.updateDownloadState(0, false);
                    fragment.downloadManager.cancel(fragment.localBook.id);
                    fragment.localBook.state = 0;
                    fragment.bookDb.updateOfflineState(fragment.localBook.id, 0, false);
                } else if (fragment.localBook.state == 2) {
                    // State 2 is a finished download, so the book opens in the reader from its
                    // saved path.
                    BratevelReader.openMagazine(fragment.hostActivity, fragment.localBook.id, fragment.localBook.title,
                            fragment.localBook.path, "", false);
                }
            }
        }
    }

    /**
     * Does nothing. initViews hides this button with setTuwenVisible(false).
     */
    @Override
    public final void onTuwenClick() {
    }
}
