/*
 * Fetches an issue's download descriptor in the background. On the main thread it copies the
 * Issue's ids, sort key, numbering and titles into the returned ArticleFile, saves it through the
 * starter's record cache, and queues one DownloadTask that is then resumed by id. The tw flag
 * picks the file: the "tw" variant when the flag is 1 and a tuwenFile URL is present, otherwise
 * the main file. A failed response that is not null is shown as a toast.
 */
package com.bratevel.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.ToastUtil;

final class IssueDownloadTask extends AsyncTask<Object, Object, Object> {
    final Issue issue;
    final DownloadStarter starter;

    IssueDownloadTask(DownloadStarter starter, Issue issue) {
        this.starter = starter;
        this.issue = issue;
    }

    protected final Object doInBackground(Object[] params) {

        return starter.repository.getMagazineDownload(issue.magazineId);

    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object object) {

        UpdateBean update = (UpdateBean) object;
        super.onPostExecute(update);
        if (!isCancelled()) {
            if ((update != null) && (update.code == 1)) {

                ArticleFile info = update.info;
                info.downDate = ("" + System.currentTimeMillis());
                info.readTime = ("" + System.currentTimeMillis());
                info.id = issue.magazineId;
                info.sortId = issue.sortId;

                info.thumbnailUrl = issue.thumbnail;
                info.title = issue.title;
                info.folderName = info.title;
                // Both superId and folderId take the issue's superId, whereas BookDownloadTask
                // uses the book's own id as folderId.
                info.superId = info.folderId = issue.superId;
                info.sortKey = issue.sortId;
                info.progress = 0;
                info.issueNo = issue.issueNo;
                info.issueName = issue.issueName;
                info.issue = issue.issue;
                info.subtitle = issue.subtitle;
                String filePath = FileUtil.getMagazinePath(issue.magazineId);
                String twPath = FileUtil.getFilePath("tw" + issue.magazineId);
                info.path = filePath;
                // The saved record carries both the main path and the "tw" path, even though only
                // one of the two files is queued below.
                info.tuwenPath = twPath;
                info.fileType = 1;
                info.twRead = issue.twFlag;
                info.position = -1;
                info.state = -1;
                starter.recordCache.saveMagazine(info);
                DownloadTask download;
                // An issue with twRead 1 but an empty tuwenFile falls back to the main file. Only
                // the variant's task id gets the "tw" prefix, which also makes DownloadTask skip
                // logDecodeInfo for it.
                if ((info.twRead == 1) && (!TextUtils.isEmpty(info.tuwenFile))) {
                    download = new DownloadTask(starter.context, "tw" + issue.magazineId, info.tuwenFile, twPath, info.tuwenFileSize);
                    download.setActive(false);
                    TaskManager.enqueue(download);
                } else {
                    download = new DownloadTask(starter.context, issue.magazineId, info.url, filePath, info.fileSize);
                    download.setActive(false);
                    TaskManager.enqueue(download);
                }
                starter.queue.resume(download.getTaskId());
            } else if (update != null) {
                ToastUtil.show(starter.context, update.message);
            }
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
