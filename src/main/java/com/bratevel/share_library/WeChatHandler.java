/*
 * Performs the delayed WeChat send: on any message it dismisses the loading dialog, then calls
 * sendWebpage with the values WeChatShare.share stored.
 */
package com.bratevel.share_library;

import android.os.Handler;
import android.os.Message;

final class WeChatHandler extends Handler {
	final WeChatShare service;
	WeChatHandler(WeChatShare weChatShare) {
		service = weChatShare;
	}
	@Override
	public final void handleMessage(Message msg) {
		service.loadingDialog.dismissLoading();
		service.sendWebpage(service.title, service.imageUrl, service.webUrl, service.content, service.scene);
	}
}
