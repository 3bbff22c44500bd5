/*
 * Click handler for a related-issue row: it calls DetailFragment.resetFirstLoad, then loads the
 * clicked issue by magazine id.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.BookItem;

final class MagazineOverbuyClickListener
  implements View.OnClickListener
{
  final MagazineOverbuyAdapter adapter;
  final BookItem item;
  
  MagazineOverbuyClickListener(MagazineOverbuyAdapter adapter, BookItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The reset comes before loadSeries; the past-issue click in OverdueClickListener loads
    // without it.
    DetailFragment.resetFirstLoad(this.adapter.detail);
    this.adapter.detail.loadSeries(this.item.magazineId);
  }
}
