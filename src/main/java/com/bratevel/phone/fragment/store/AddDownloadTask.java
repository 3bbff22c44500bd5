package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.common.task.DownloadTask;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.ToastUtil;

/**
 * Fetches the download info for an issue, builds its local record, queues the file download and
 * refreshes the status view.
 */
final class AddDownloadTask
  extends AsyncTask<Void, Integer, Object>
{
  final boolean isTw;
  final Issue issue;
  final ArticleFile bookRecord;
  final DetailFragment detail;
  
  AddDownloadTask(DetailFragment detail, boolean isTw, Issue issue, ArticleFile bookRecord)
  {
    this.detail = detail;
    this.isTw = isTw;
    this.issue = issue;
    this.bookRecord = bookRecord;
  }
  
  @Override
  protected final Object doInBackground(Void[] params)
  {
    // This runs off the UI thread, so it may only make the network call and must not touch any
    // views.
    return this.detail.apiClient.getMagazineDownload(this.issue.id);
  }
  
  @Override
  protected final void onCancelled()
  {
    super.onCancelled();
    // The buttons were disabled in onPreExecute, so cancelling has to enable them again or they
    // stay locked.
    this.detail.statusView.setButtonsEnabled(true, this.isTw);
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    UpdateBean result = (UpdateBean)resultObject;
    super.onPostExecute(result);
    this.detail.hideLoading();
    if ((result != null) && (result.code == 1))
    {
      ArticleFile articleFile = result.info;
      // Both timestamps are epoch milliseconds stored as strings.
      articleFile.updatedAt = ("" + System.currentTimeMillis());
      articleFile.createdAt = ("" + System.currentTimeMillis());
      articleFile.issueId = this.issue.id;
      articleFile.magazineId = this.issue.magazineId;
      articleFile.cover = this.issue.cover;
      articleFile.title = this.issue.title;
      articleFile.sortKey = articleFile.title;
      articleFile.magazineKey = this.issue.magazineId;
      articleFile.scrollPosition = 0;
      articleFile.bookId = this.issue.id;
      articleFile.subtitle = this.issue.subtitle;
      // Each variant gets its own path and download key. The "tw" prefix keeps the tw file and key
      // apart from the plain one for the same issue id.
      String filePath = articleFile.filePath = FileUtil.getFilePath(this.issue.id);
      String twFilePath = articleFile.twFilePath = FileUtil.getTwFilePath("tw" + this.issue.id);
      articleFile.downloaded = 1;
      articleFile.readMode = this.issue.readMode;
      // The status is written only to the variant being added, twPage or page, so the other
      // variant's state is left as it was.
      int status = this.detail.nextStatus();
      if (this.isTw) {
        articleFile.twPage = status;
      } else {
        articleFile.page = status;
      }
      // An existing record gets this variant started and its state updated. With no record, a full
      // magazine entry is created.
      if (this.bookRecord != null)
      {
        this.detail.downloadStarter.startDownload(articleFile, this.isTw);
        this.detail.downloadStarter.updateState(this.bookRecord.issueId, status, this.isTw);
      }
      else
      {
        this.detail.downloadStarter.startMagazineDownload(articleFile);
      }
      if (this.isTw)
      {
        DownloadTask downloadTask = new DownloadTask(this.detail.hostActivity, "tw" + this.issue.id, articleFile.twUrl, twFilePath, articleFile.twSize);
        this.detail.downloadRepository.enqueue(downloadTask);
      }
      else
      {
        DownloadTask downloadTask = new DownloadTask(this.detail.hostActivity, this.issue.id, articleFile.url, filePath, articleFile.size);
        this.detail.downloadRepository.enqueue(downloadTask);
      }
      // The record is read back after the download is started, so the fragment holds the stored
      // copy.
      this.detail.bookRecord = this.detail.downloadStarter.findRecord(articleFile.issueId);
      // The status view is only updated while the fragment still shows this same issue.
      if (this.detail.bookRecord.issueId.equals(this.detail.detail.id))
      {
        this.detail.statusView.setState(status, this.isTw);
        this.detail.statusView.setProgress("", 0.0F, this.isTw);
      }
      ToastUtil.show(this.detail.hostActivity, "已添加下载...");
    }
    else if (result != null)
    {
      ToastUtil.show(this.detail.hostActivity, result.message);
    }
    // This runs on every outcome, including a null result, so the buttons always come back.
    this.detail.statusView.setButtonsEnabled(true, this.isTw);
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.detail.statusView.setButtonsEnabled(false, this.isTw);
    this.detail.showLoading();
  }
}
