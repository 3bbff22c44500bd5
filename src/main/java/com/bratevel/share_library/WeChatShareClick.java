/*
 * Handles the WeChat friend button in ShareDialog. It keeps the four share values given when it is
 * built. A click passes them to dispatchShare with tag 102, which sends to a WeChat chat, then
 * cancels the dialog.
 */
package com.bratevel.share_library;

import android.view.View;

final class WeChatShareClick implements View.OnClickListener {
	final ShareDialog shareDialog;
	final String webUrl;
	final String imageUrl;
	final String title;
	final String content;
	
	WeChatShareClick(ShareDialog shareDialog, String webUrl, String imageUrl,
			String title, String content) {
		this.shareDialog = shareDialog;
		this.webUrl = webUrl;
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		ShareDialog.dispatchShare(shareDialog.context, this.webUrl, this.imageUrl, this.title, this.content, 102);
		shareDialog.dialog.cancel();
	}
}
