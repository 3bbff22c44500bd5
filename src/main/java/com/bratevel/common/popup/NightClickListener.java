/*
 * Flips the stored read mode on each tap, then refreshes the popup's icon and notifies the
 * listener.
 */
package com.bratevel.common.popup;

import android.content.Context;
import android.view.View;

import com.bratevel.phone.util.UserInfoPrefs;

final class NightClickListener implements View.OnClickListener {

	final FontPopup owner;

	NightClickListener(FontPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		boolean isReadModel = UserInfoPrefs.isReadModel(v.getContext());
		// commit writes synchronously, so updateNightMode, which reads the mode again, sees the
		// flipped value.
		v.getContext().getSharedPreferences("readmodel", Context.MODE_PRIVATE).edit()
		.putBoolean("readmodel_value", !isReadModel).commit();
		owner.updateNightMode();
	}
}
