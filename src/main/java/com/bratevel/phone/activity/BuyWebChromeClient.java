/*
 * Keeps the purchase page's payHelper shown while loading progress is 96 or below and hides it
 * above that, so 96 shows it and 97 hides it.
 */
package com.bratevel.phone.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BuyWebChromeClient extends WebChromeClient {
	final BuyActivity activity;

	BuyWebChromeClient(BuyActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress > 96) {
			activity.payHelper.hide();
		} else {
			activity.payHelper.show();
		}
	}
}
