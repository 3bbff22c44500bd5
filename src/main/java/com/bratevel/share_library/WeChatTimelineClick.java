package com.bratevel.share_library;

import android.view.View;

/**
 * Picker entry that sends tag 103, which WeChatShare maps to the timeline scene.
 */
final class WeChatTimelineClick implements View.OnClickListener {
	final ShareDialog shareDialog;
	final String webUrl;
	final String imageUrl;
	final String title;
	final String content;

	WeChatTimelineClick(ShareDialog sharedialog, String webUrl2, String imageUrl2,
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
		ShareDialog.dispatchShare(service.context, this.webUrl, this.imageUrl, this.title, this.content, 103);
		// Closes the picker once the share has been handed off.
		shareDialog.dialog.cancel();
	}
}
