package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one bought-issue cell.
 */
final class OverbuyViewHolder2
{
  final OverbuyAdapter2 adapter;
  ImageView coverView;
  TextView dateText;
  TextView titleText;
  
  OverbuyViewHolder2(OverbuyAdapter2 adapter)
  {
    this.adapter = adapter;
  }
}
