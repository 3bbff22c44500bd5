/*
 * Asks the fragment to load more past issues when a scroll comes to rest, no load is running, the
 * page has a non-empty title and the last visible position is one less than the position last
 * given to onFirstVisible.
 */
package com.bratevel.phone.fragment.store;

import android.text.TextUtils;

import com.bratevel.phone.view.ScrollListener;
import com.bratevel.pdfreadlib.view.mupdf.TwoWayView;

final class IssueScrollListener
  implements ScrollListener
{
  /**
   * Set by onFirstVisible and zero until it is first called.
   */
  int lastPosition;
  final DetailFragment detail;
  
  IssueScrollListener(DetailFragment fragment)
  {
    this.detail = fragment;
  }
  
  @Override
  public final void onFirstVisible(int position)
  {
    this.lastPosition = position;
  }
  
  @Override
  public final void onScrollStateChanged(TwoWayView view, int scrollState)
  {
    // Only a scroll state of 0 can trigger the load.
    if ((!this.detail.loading) && (scrollState == 0) && (this.detail.pageBean != null) && (!TextUtils.isEmpty(this.detail.pageBean.title)) && (view.getLastVisiblePosition() == this.lastPosition - 1)) {
      DetailFragment.loadMoreOverdue(this.detail, this.detail.pageBean.title);
    }
  }
}
