/*
 * Fetches issues related to one magazine id in the background. When the task was not cancelled and
 * the reply's index is 1, it fills the fragment's related-issues adapter with the reply's list;
 * other replies leave the adapter unchanged.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.PageBean;

final class LoadRelatedTask
  extends AsyncTask<Object, Integer, Object>
{
  final String magazineId;
  final DetailFragment detail;
  
  LoadRelatedTask(DetailFragment fragment, String magazineId)
  {
    this.detail = fragment;
    this.magazineId = magazineId;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return this.detail.apiClient.getMagazineRelated(this.magazineId);
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    PageBean result = (PageBean)resultObject;
    super.onPostExecute(result);
    if ((!isCancelled()) && (result != null) && (result.index == 1)) {
      this.detail.overbuyAdapter.setItems(result.list);
    }
  }
}
