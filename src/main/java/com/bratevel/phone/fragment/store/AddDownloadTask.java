/*
 * Adds one variant of an issue to the local shelf and starts its download. Before running, it
 * disables that variant's download button and shows the loading indicator. The background step
 * asks the API client for the issue's download info. On the UI thread, a reply with code 1 is
 * merged with the issue's metadata, stored through the fragment's DAO and submitted to the task
 * manager as a DownloadTask. The isTw flag picks the variant: the tuwen fields and a "tw"-prefixed
 * key when true, the plain fields and the bare magazine id otherwise. The button is enabled again
 * at the end of onPostExecute and in onCancelled.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.common.task.DownloadTask;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.ToastUtil;

final class AddDownloadTask
  extends AsyncTask<Object, Integer, Object>
{
  /**
   * True when the tuwen variant is being added; it chooses the state field, file path and download
   * key used below.
   */
  final boolean isTw;
  final Issue issue;
  /**
   * Existing shelf record for the issue, or null when there is none; it decides between updating
   * and inserting.
   */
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
  protected final Object doInBackground(Object[] params)
  {
    return this.detail.apiClient.getMagazineDownload(this.issue.magazineId);
  }
  
  @Override
  protected final void onCancelled()
  {
    super.onCancelled();
    this.detail.downloadLayout.setDownloadClickable(true, this.isTw);
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    UpdateBean result = (UpdateBean)resultObject;
    super.onPostExecute(result);
    this.detail.stopLoading();
    if ((result != null) && (result.code == 1))
    {
      ArticleFile articleFile = result.info;
      // Both fields hold the current time in milliseconds written as decimal text.
      articleFile.readTime = ("" + System.currentTimeMillis());
      articleFile.downDate = ("" + System.currentTimeMillis());
      articleFile.id = this.issue.magazineId;
      articleFile.superId = this.issue.superId;
      // An issue sits in its series' folder on the shelf.
      articleFile.folderId = this.issue.superId;
      articleFile.thumbnailUrl = this.issue.thumbnail;
      articleFile.title = this.issue.title;
      articleFile.sortKey = articleFile.title;
      articleFile.folderName = articleFile.title;
      articleFile.scrollPosition = 0;
      articleFile.issue = this.issue.issue;
      articleFile.subtitle = this.issue.subtitle;
      // Both paths are stored on the record whichever variant is added; the tw path uses the id
      // with a "tw" prefix, so id 123 gives FileUtil.getFilePath("tw123").
      String filePath = articleFile.path = FileUtil.getFilePath(this.issue.magazineId);
      String twFilePath = articleFile.tuwenPath = FileUtil.getFilePath("tw" + this.issue.magazineId);
      articleFile.fileType = 1;
      articleFile.twRead = this.issue.hasArtFile;
      // The added variant's status comes from the fragment's current download mode.
      int status = this.detail.getDownloadMode();
      // -1 is "not added" (DetailActionCallback adds a variant only from -1), so a new record
      // starts with both variants at -1 before the one being added gets its status.
      articleFile.state = articleFile.tuwenState = -1;
      if (this.isTw) {
        articleFile.tuwenState = status;
      } else {
        articleFile.state = status;
      }
      // An existing record is updated for this variant and has its offline state set; otherwise
      // the new record is saved whole, with the other variant still at -1.
      if (this.bookRecord != null)
      {
        this.detail.magazineDao.updateMagazineFile(articleFile, this.isTw);
        this.detail.magazineDao.updateOfflineState(this.bookRecord.id, status, this.isTw);
      }
      else
      {
        this.detail.magazineDao.saveMagazine(articleFile);
      }
      if (this.isTw)
      {
        // The "tw" prefix on the key is what StatusListener and ProgressRunnable use to tell the
        // tuwen variant's callbacks apart.
        DownloadTask downloadTask = new DownloadTask(this.detail.hostActivity, "tw" + this.issue.magazineId, articleFile.tuwenFile, twFilePath, articleFile.tuwenFileSize);
        this.detail.taskManager.submit(downloadTask);
      }
      else
      {
        DownloadTask downloadTask = new DownloadTask(this.detail.hostActivity, this.issue.magazineId, articleFile.url, filePath, articleFile.fileSize);
        this.detail.taskManager.submit(downloadTask);
      }
      // The record is read back from the DAO so localFile matches what was stored.
      this.detail.localFile = this.detail.magazineDao.findMagazineById(articleFile.id);
      // The layout is touched only if the fragment still shows this issue, since detail.issue may
      // have changed while the task ran.
      if (this.detail.localFile.id.equals(this.detail.issue.magazineId))
      {
        this.detail.downloadLayout.updateDownloadState(status, this.isTw);
        this.detail.downloadLayout.setProgress("", 0.0F, this.isTw);
      }
      ToastUtil.show(this.detail.hostActivity, "已添加下载...");
    }
    else if (result != null)
    {
      // Any other code shows the server's message; a null result shows nothing but still
      // re-enables the button.
      ToastUtil.show(this.detail.hostActivity, result.message);
    }
    this.detail.downloadLayout.setDownloadClickable(true, this.isTw);
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.detail.downloadLayout.setDownloadClickable(false, this.isTw);
    this.detail.startLoading();
  }
}
