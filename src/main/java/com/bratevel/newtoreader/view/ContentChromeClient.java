/*
 * Chrome client for the article web view: JavaScript alerts become long toasts, progress changes
 * are logged with a timestamp, and requests to show a custom full-screen view are ignored.
 */
package com.bratevel.newtoreader.view;

import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

final class ContentChromeClient extends WebChromeClient {
	final ContentWebview webview;

	ContentChromeClient(ContentWebview webview) {
		super();

		this.webview = webview;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(this.webview.getContext(), message, Toast.LENGTH_LONG).show();
		// Confirming lets the page's alert call return; returning true tells the web view not to
		// show its own dialog.
		result.confirm();

		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		Log.e("any", "onpage onProgressChanged..."+System.currentTimeMillis());
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	}
}
