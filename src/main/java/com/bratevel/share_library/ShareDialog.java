/*
 * Shows a bottom share menu and sends the chosen target on to its sender. showDialog builds a
 * themed dialog with Weibo, WeChat friend and WeChat timeline buttons. Each button gets a listener
 * that holds the same four share values. A click calls dispatchShare with that target's tag, then
 * cancels the dialog held in the dialog field.
 */
package com.bratevel.share_library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class ShareDialog {
	Context context;
	Dialog dialog;
	public ShareDialog(Context context){
		this.context = context;
	}

	/**
	 * The tag picks the route. 102 and 103 send through WeChatShare, 104 through QQShare, and 100
	 * and 101 open ShareEditActivity with the values as extras. Any other tag does nothing. The
	 * edit screen route needs an Activity context.
	 */
	public static void dispatchShare(Context context, String webUrl, String imageUrl, String title, String content, final int tag) {
		if(tag == 102 || tag == 103){
			(new WeChatShare(context)).share(title, imageUrl, webUrl, content, tag);
		}else if(tag == 104){
			(new QQShare(context)).shareQQ(title, imageUrl, webUrl, content);
		} else if(tag == 100 || tag == 101){
			Intent intent = new Intent(context, ShareEditActivity.class);
			// These extra keys must match the ones ShareEditActivity.onCreate reads.
			intent.putExtra("weburl", webUrl);
			intent.putExtra("imageurl", imageUrl);
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			intent.putExtra("tag", tag);
			((Activity)context).startActivity(intent);
		}
	}
	
	public final void showDialog(
			final String webUrl, final String imageUrl, final String title, final String content){
		// Each call makes a new dialog and replaces the field, so the click listeners cancel the
		// latest one.
		dialog = new Dialog(context, ThemeRes.dialogTheme);
		final View contentView = dialog.getLayoutInflater().inflate(LayoutRes.dialogLayout, null);
		TextView sendToWeibo = (TextView) contentView.findViewById(ViewIds.shareWeibo);
		TextView sendToWeChatFriend = (TextView) contentView.findViewById(ViewIds.shareWeChatFriend);
		TextView sendToWeChatTimeline = (TextView) contentView.findViewById(ViewIds.shareWeChatTimeline);
		sendToWeibo.setOnClickListener(new WeiboShareClick(ShareDialog.this, webUrl, imageUrl, title, content));
		sendToWeChatFriend.setOnClickListener(new WeChatShareClick(ShareDialog.this, webUrl, imageUrl, title, content));
		sendToWeChatTimeline.setOnClickListener(new WeChatTimelineClick(ShareDialog.this, webUrl, imageUrl, title, content));
		dialog.setContentView(contentView);
		dialog.setCancelable(true);
		dialog.show();
		Window window = dialog.getWindow();
		// Bottom gravity and full width make the dialog a strip along the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
	}
}
