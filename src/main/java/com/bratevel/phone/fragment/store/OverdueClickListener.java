/*
 * Click handler for a past-issue row that loads the clicked issue by magazine id, without the
 * reset that MagazineOverbuyClickListener does first.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.BookItem;

final class OverdueClickListener
  implements View.OnClickListener
{
  final OverdueAdapter adapter;
  final BookItem item;
  
  OverdueClickListener(OverdueAdapter adapter, BookItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.adapter.detail.loadSeries(this.item.magazineId);
  }
}
