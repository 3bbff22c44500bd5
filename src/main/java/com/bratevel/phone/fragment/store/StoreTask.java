/*
 * Adds the current issue to the user's local store list or removes it, depending on followMode,
 * then updates the store icon. Before the write, the icon is made unclickable and the loading
 * indicator is shown. Both are restored in onPostExecute or in onCancelled. The background step
 * writes through the DAO and returns a result it builds itself.
 */
package com.bratevel.phone.fragment.store;

import android.content.Intent;
import android.os.AsyncTask;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.GlobalFlags;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;

final class StoreTask
  extends AsyncTask<Object, Integer, Object>
{
  final DetailFragment detail;
  
  StoreTask(DetailFragment fragment)
  {
    this.detail = fragment;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    String userId = UserInfoPrefs.getUserId(this.detail.hostActivity);
    // A followMode of 1 inserts a BookItem built from the issue; any other value deletes the
    // stored entry by magazine id.
    if (this.detail.followMode == 1)
    {
      BookItem bookItem = new BookItem();
      bookItem.coverUrl = this.detail.issue.thumbnailSmall;
      bookItem.title = this.detail.issue.title;
      bookItem.type = "magazine";
      bookItem.issue = this.detail.issue.issue;
      bookItem.date = this.detail.issue.pubDate;
      bookItem.magazineId = this.detail.issue.magazineId;
      this.detail.magazineDao.insertLocalStore(userId, bookItem);
    }
    else
    {
      this.detail.magazineDao.deleteLocalStore(userId, this.detail.issue.magazineId, false);
    }
    // The result is built locally with index 1, not fetched from a server.
    PageBean result = new PageBean();
    result.index = 1;
    return result;
  }
  
  @Override
  protected final void onCancelled()
  {
    super.onCancelled();
    this.detail.stopLoading();
    this.detail.storeIcon.setClickable(true);
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    PageBean result = (PageBean)resultObject;
    super.onPostExecute(result);
    this.detail.storeIcon.setClickable(true);
    this.detail.stopLoading();
    if ((!isCancelled()) && (result != null)) {
      if (result.index == 1)
      {
        // Marks a refresh as pending and, after the toast, broadcasts "store_action" so other
        // receivers can react.
        GlobalFlags.refreshPending = true;
        if (this.detail.followMode == 1)
        {
          // The icon's selected state follows followMode: selected after storing and cleared after
          // removing.
          this.detail.storeIcon.setSelected(true);
          ToastUtil.show(this.detail.hostActivity, R.string.store_success);
        }
        else
        {
          this.detail.storeIcon.setSelected(false);
          ToastUtil.show(this.detail.hostActivity, R.string.cancel_store_success);
        }
        this.detail.hostActivity.sendBroadcast(new Intent("store_action"));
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
    this.detail.storeIcon.setClickable(false);
    this.detail.startLoading();
  }
}
