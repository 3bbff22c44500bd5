/*
 * Keeps one pending metadata request for a book or magazine issue. Each start cancels the previous
 * AsyncTask and launches a BookDownloadTask or an IssueDownloadTask. Those tasks reach back into
 * this object's context, API client, record cache and task queue through its package-private
 * fields.
 */
package com.bratevel.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.Book;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.util.AppUtil;

public final class DownloadStarter {
    Context context;
    MagazineDao recordCache;
    ApiClient repository;
    private AsyncTask task;
    TaskManager queue;

    public DownloadStarter(Context context) {
        this.context = context;
        this.repository = ApiClient.getInstance(context);
        this.queue = TaskManager.getInstance();
        this.recordCache = MagazineDao.getInstance();
    }

    private void cancelTask() {
        if (this.task != null) {
            this.task.cancel(true);
        }
        this.task = null;
    }

    public final void startBookDownload(Book book) {

        // Nothing starts if the item already has a saved record or no user token is stored, so a
        // repeated request for a known item is ignored. The same check guards issues below, using
        // magazineId.
        if ((this.recordCache.findMagazineById(book.id) == null) && (AppUtil.getToken(this.context) != null)) {
            cancelTask();
            // BookDownloadTask asks the repository for getBookDownload and stores the item as
            // magType 2.
            this.task = (new BookDownloadTask(this, book));
            this.task.execute(new Void[0]);
        }

    }

    public final void startIssueDownload(Issue issue) {

        if ((this.recordCache.findMagazineById(issue.magazineId) == null) && (AppUtil.getToken(this.context) != null)) {
            cancelTask();
            // IssueDownloadTask asks for getMagazineDownload and stores the item as magType 1.
            this.task = (new IssueDownloadTask(this, issue));
            this.task.execute(new Void[0]);
        }

    }
}
