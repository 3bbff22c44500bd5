/*
 * Follows a Weibo post started by ShareEditActivity.share: the loading dialog is shown when
 * posting starts and dismissed when it ends.
 */
package com.bratevel.share_library;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class SharePostListener implements SnsPostListener {
	final ShareEditActivity activity;
	SharePostListener(ShareEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity) {
		activity.loadingDialog.dismissLoading();
		// Only status 200 counts as success, which shows a toast and closes the screen. Any other
		// code leaves the screen open with its text.
		if(statusCode == 200){
			Toast.makeText(activity.context, "分享成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
	@Override
	public final void onStart() {
		activity.loadingDialog.showLoading();
	}
}
