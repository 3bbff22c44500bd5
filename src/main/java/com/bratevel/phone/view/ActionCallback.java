package com.bratevel.phone.view;

/**
 * The three clicks of DetailDownloadLayout: buy now, the original (yuanban) download and the
 * text-and-image (tuwen) download.
 */
public interface ActionCallback {
	void onBuyNowClick();

	void onYuanbanClick();

	void onTuwenClick();
}
