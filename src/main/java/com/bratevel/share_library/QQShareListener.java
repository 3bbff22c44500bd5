/*
 * Receives the result of a QQ share started by QQShare. Cancel, success and error each reach an
 * empty handler, so nothing follows a share.
 */
package com.bratevel.share_library;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareListener implements IUiListener {
	final QQShare qqShare;
	QQShareListener(QQShare qqShare){
		this.qqShare = qqShare;
	}
	@Override
	public final void onCancel() {
		
	}
	@Override
	public final void onComplete(Object response) {
		
	}
	@Override
	public final void onError(UiError error) {
		
	}
}
