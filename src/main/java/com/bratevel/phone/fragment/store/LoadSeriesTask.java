package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.IssueDetailBean;
import com.bratevel.phone.util.ToastUtil;

/**
 * Loads the issues list for a magazine and shows it, or shows the server message.
 */
final class LoadSeriesTask
  extends AsyncTask<Object, Integer, Object>
{
  final String magazineId;
  final DetailFragment detail;
  
  LoadSeriesTask(DetailFragment fragment, String magazineId)
  {
    this.detail = fragment;
    this.magazineId = magazineId;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return this.detail.apiClient.getMagazineIssues(this.magazineId);
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    IssueDetailBean result = (IssueDetailBean)resultObject;
    super.onPostExecute(result);
    // The loading indicator is hidden whatever the result; a cancelled task never gets here.
    this.detail.stopLoading();
    if ((!isCancelled()) && (result != null)) {
      // A code of 1 is success. Any other code shows the message.
      if (result.status == 1) {
        DetailFragment.showIssue(this.detail, result.info);
      } else {
        ToastUtil.show(this.detail.hostActivity, result.message);
      }
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.detail.startLoading();
  }
}
