/*
 * Drives the in-app browser's loading indicator and link history. A page that starts shows the
 * loading view and becomes activity.lastUrl, and a page that finishes hides the view. Each
 * intercepted link first pushes the previous lastUrl onto activity.items.
 */
package com.bratevel.phone.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AppBrowserWebViewClient extends WebViewClient {
	final AppBrowserActivity activity;

	AppBrowserWebViewClient(AppBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onPageFinished(WebView mainWebView, String url) {
		super.onPageFinished(mainWebView, url);
		activity.loadingView.setVisibility(View.GONE);
	}

	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		activity.lastUrl = url;
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Skipped before any page has started, so an empty URL never enters the history.
		if (!TextUtils.isEmpty(activity.lastUrl)) {
			activity.items.add(activity.lastUrl);
		}
		view.loadUrl(url);
		return true;
	}
}
