package com.bratevel.share_library;

import com.bratevel.mobileforcamera.reader.R;

/**
 * View ids used by this library.
 */
public final class ViewIds {
	public static final int headerTitle = R.id.share_header_title;
	public static final int contentInput = R.id.share_content_input;
	public static final int countText = R.id.share_count_text;
	public static final int sendButton = R.id.share_send_button;
	public static final int closeButton = R.id.share_close_button;
	public static final int previewImage = R.id.share_preview_image;
	public static final int shareLayout = R.id.share_layout;
	public static final int shareWeibo = R.id.share_weibo;
	public static final int shareWeChatFriend = R.id.share_wechat_friend;
	public static final int shareWeChatTimeline = R.id.share_wechat_timeline;
}
