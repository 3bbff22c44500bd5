/*
 * Holds the cover, date and newest-badge views of one past-issue row and is stored as the row
 * view's tag by OverdueAdapter.
 */
package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

final class OverdueViewHolder
{
  final OverdueAdapter adapter;
  ImageView coverView;
  TextView dateText;
  ImageView newestBadge;
  
  OverdueViewHolder(OverdueAdapter adapter)
  {
    this.adapter = adapter;
  }
}
