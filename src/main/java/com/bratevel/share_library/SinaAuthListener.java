/*
 * Handles the end of the Sina Weibo OAuth flow started in ShareEditActivity.onCreate. Each end
 * result first dismisses the loading dialog. Success reveals shareLayout so the user can edit and
 * send, cancel closes the screen, and an error leaves the screen open with the layout still
 * hidden.
 */
package com.bratevel.share_library;

import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

final class SinaAuthListener implements UMAuthListener{
	final ShareEditActivity activity;
	SinaAuthListener(ShareEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCancel(SHARE_MEDIA media) {
		activity.loadingDialog.dismissLoading();
		activity.finish();
	}
	@Override
	public final void onComplete(Bundle values, SHARE_MEDIA media) {
		activity.loadingDialog.dismissLoading();
		activity.shareLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onError(SocializeException error, SHARE_MEDIA media) {
		activity.loadingDialog.dismissLoading();
	}
	@Override
	public final void onStart(SHARE_MEDIA media) {
		
	}
}
