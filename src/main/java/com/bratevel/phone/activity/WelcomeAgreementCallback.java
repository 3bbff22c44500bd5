/*
 * Either choice on the agreement dialog closes the welcome screen; confirming first opens settings
 * through AgreementUtil.openSettings.
 */
package com.bratevel.phone.activity;

import com.bratevel.phone.util.AgreementUtil;
import com.bratevel.phone.util.DialogCallback;

final class WelcomeAgreementCallback implements DialogCallback {
	final WelcomeActivity activity;

	WelcomeAgreementCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		AgreementUtil.openSettings(activity);
		activity.finish();
	}

	@Override
	public final void onCancel() {
		activity.finish();
	}
}
