/*
 * Buys the fragment's current issue by card for a given order number in the background. On success
 * it shows a toast, switches the download layout to its download buttons and starts the issue
 * download. Any other reply shows the text carried in the result's url field.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.common.task.DownloadStarter;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.ToastUtil;

final class BuyTask
  extends AsyncTask<Void, Integer, Object>
{
  final String orderNo;
  final DetailFragment detail;
  
  BuyTask(DetailFragment fragment, String orderNo)
  {
    this.detail = fragment;
    this.orderNo = orderNo;
  }
  
  @Override
  protected final Object doInBackground(Void[] params)
  {
    // detail.issue is read when the task runs, so it must be non-null by then.
    return this.detail.apiClient.buyMagazineByCard(this.detail.issue.magazineId, this.orderNo);
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    PageBean result = (PageBean)resultObject;
    super.onPostExecute(result);
    // The loading indicator is hidden whatever the result; a cancelled task never gets here.
    this.detail.stopLoading();
    if ((!isCancelled()) && (result != null)) {
      // An index of 1 marks a successful purchase.
      if (result.index == 1)
      {
        ToastUtil.show(this.detail.hostActivity, R.string.buy_success);
        this.detail.downloadLayout.showDownloadButtons();
        if (this.detail.issue != null) {
          new DownloadStarter(this.detail.hostActivity).startIssueDownload(this.detail.issue);
        }
      }
      else
      {
        ToastUtil.show(this.detail.hostActivity, result.url);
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
