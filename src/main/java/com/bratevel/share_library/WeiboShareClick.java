package com.bratevel.share_library;

import android.view.View;

/**
 * Picker entry that always sends tag 100, so this option goes to Sina Weibo, not Tencent.
 */
final class WeiboShareClick implements View.OnClickListener {
	final ShareDialog shareDialog;
	final String webUrl;
	final String imageUrl;
	final String title;
	final String content;

	WeiboShareClick(ShareDialog sharedialog, String webUrl2, String imageUrl2,
			String title2, String content2) {
		shareDialog = sharedialog;
		this.webUrl = webUrl2;
		this.imageUrl = imageUrl2;
		this.title = title2;
		this.content = content2;
	}

	@Override
	public final void onClick(View v) {
		ShareDialog service = shareDialog;
		ShareDialog.dispatchShare(service.context, this.webUrl, this.imageUrl, this.title, this.content, 100);
		// Closes the picker after dispatch.
		shareDialog.dialog.cancel();
	}
}
