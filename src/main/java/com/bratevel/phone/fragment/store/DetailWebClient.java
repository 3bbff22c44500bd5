package com.bratevel.phone.fragment.store;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress view while a page loads and keeps link clicks inside this WebView.
 */
final class DetailWebClient
  extends WebViewClient
{
  final AppBrowserFragment detail;
  
  DetailWebClient(AppBrowserFragment fragment)
  {
    this.detail = fragment;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.detail.progressView.setVisibility(8);
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    this.detail.progressView.setVisibility(0);
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // The URL is loaded into this same view, and returning true stops the system from handling the
    // link.
    view.loadUrl(url);
    return true;
  }
}
