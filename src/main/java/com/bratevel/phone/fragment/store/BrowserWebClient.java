/*
 * Web view client for the app browser fragment: it shows the fragment's progress view while a page
 * loads, hides it when loading finishes, and loads every followed link in the same web view.
 */
package com.bratevel.phone.fragment.store;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebClient
  extends WebViewClient
{
  final AppBrowserFragment fragment;
  
  BrowserWebClient(AppBrowserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.fragment.progressView.setVisibility(View.GONE);
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    this.fragment.progressView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Returning true after loadUrl keeps navigation inside this web view instead of handing the
    // link elsewhere.
    view.loadUrl(url);
    return true;
  }
}
