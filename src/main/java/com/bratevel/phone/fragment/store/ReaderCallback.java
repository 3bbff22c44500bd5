package com.bratevel.phone.fragment.store;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

/**
 * Refreshes the detail fragment when the reader's confirm action fires.
 */
final class ReaderCallback
  extends ConfirmCallback
{
  final DetailFragment detail;
  
  ReaderCallback(DetailFragment fragment)
  {
    this.detail = fragment;
  }
  
  @Override
  public final void onConfirm()
  {
    this.detail.onRefresh();
  }
}
