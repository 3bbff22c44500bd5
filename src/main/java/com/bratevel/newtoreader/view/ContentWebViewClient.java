/*
 * Web view client that keeps the article page from navigating anywhere, reports taps on image
 * links to the content listener, and schedules a delayed task after a page finishes loading.
 */
package com.bratevel.newtoreader.view;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient {
	final ContentWebview webview;

	ContentWebViewClient(ContentWebview webview) {
		super();

		this.webview = webview;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The task is posted only when a listener is bound and some html has been loaded.
		if ((this.webview.listener != null) && (!TextUtils.isEmpty(this.webview.currentHtml))) {
			this.webview.handler.postDelayed(new PageFinishedTask(this), 600);
		}
		Log.e("any", "onpage finished..."+System.currentTimeMillis());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("mg","url:"+url);
		// A link made of the image prefix followed by 42 yields the id "42", since replace strips
		// the prefix.
		if (url.contains("http://openimage/?")) {
			String id = url.replace("http://openimage/?", "");
			Log.e("mg","id:"+id);
			if (this.webview.listener != null) {
				this.webview.listener.onClick(this.webview, id);
			}
		}
		// Returning true for every url stops the web view from loading it; other links are
		// silently dropped.
		return true;
	}
}
