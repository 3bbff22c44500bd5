package com.bratevel.phone.fragment.store;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

/**
 * Asks the detail fragment for the login page when the login prompt is confirmed.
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
    this.detail.requestLogin();
  }
}
