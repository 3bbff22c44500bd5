package com.bratevel.phone.fragment.store;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

/**
 * Refreshes the detail fragment when the login prompt's confirm action fires.
 */
final class DetailLoginPromptListener
  extends ConfirmCallback
{
  final DetailFragment detail;
  
  DetailLoginPromptListener(DetailFragment fragment)
  {
    this.detail = fragment;
  }
  
  @Override
  public final void onConfirm()
  {
    this.detail.onRefresh();
  }
}
