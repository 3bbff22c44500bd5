/*
 * Share dialog that keeps a reference to the detail fragment and adds no behaviour of its own to
 * ShareDialog.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;

import com.bratevel.share_library.ShareDialog;

final class ShareHelper
  extends ShareDialog
{
  final DetailFragment detail;
  
  ShareHelper(DetailFragment fragment, Context context)
  {
    super(context);
    this.detail = fragment;
  }
}
