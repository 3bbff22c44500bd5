/*
 * Listener for a PushFActivity whose only handled event, back, finishes that activity.
 */
package com.bratevel.phone.activity;

import com.bratevel.phone.listener.BaseListener;

final class PushFCallback extends BaseListener {
   final PushFActivity activity;
   PushFCallback(PushFActivity pushActivity) {
		this.activity = pushActivity;
	}

	@Override
	public final void onBack() {
		this.activity.finish();
	}
}
