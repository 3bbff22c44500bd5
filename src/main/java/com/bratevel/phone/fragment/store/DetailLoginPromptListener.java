package com.bratevel.phone.fragment.store;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

/**
 * Asks the detail fragment for the login page when the login prompt is confirmed.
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
    // Only the confirmation is forwarded; the detail fragment decides how the login page opens.
    this.detail.requestLogin();
  }
}
