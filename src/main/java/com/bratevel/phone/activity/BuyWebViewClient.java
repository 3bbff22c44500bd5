package com.bratevel.phone.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.ToastUtil;

final class BuyWebViewClient extends WebViewClient {
	final BuyActivity activity;

	BuyWebViewClient(BuyActivity activity) {
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("paysuccess://")) {
			ToastUtil.show(activity, R.string.pay_success);
			// The result is set before finish() so that the calling activity receives it.
			activity.setResult(10001);
			activity.activity.sendBroadcast(new Intent("buyed_action"));
			Intent intent = new Intent("person_action");
			intent.putExtra("tag", "pay_success");
			activity.activity.sendBroadcast(intent);
			activity.finish();
			return true;
		} else if (url.startsWith("rechargepaysuccess://")) {
			ToastUtil.show(activity, R.string.pay_success);
			activity.finish();
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
