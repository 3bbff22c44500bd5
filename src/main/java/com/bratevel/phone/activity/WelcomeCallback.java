/*
 * Routes the two overridden methods of c to WelcomeActivity: a starts the welcome animation and b
 * opens the activity's confirm dialog.
 */
package com.bratevel.phone.activity;

import com.a.a.c;

final class WelcomeCallback extends c {
	final WelcomeActivity activity;
	WelcomeCallback(WelcomeActivity welcomeActivity) {
		this.activity = welcomeActivity;
	}

	@Override
	public final void a() {
		activity.startWelcomeAnimation();
	}

	@Override
	public final void b() {
		WelcomeActivity.showConfirmDialog(activity);
	}
	
}
