/*
 * Holds the cover, title and date views of one related-issue row and is stored as the row view's
 * tag by MagazineOverbuyAdapter.
 */
package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

final class MagazineOverbuyViewHolder
{
  final MagazineOverbuyAdapter adapter;
  ImageView coverView;
  TextView dateText;
  TextView titleText;
  
  MagazineOverbuyViewHolder(MagazineOverbuyAdapter adapter)
  {
    this.adapter = adapter;
  }
}
