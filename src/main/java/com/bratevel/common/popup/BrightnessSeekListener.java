/*
 * Turns the user's drags on the brightness bar into a clamped level and an alpha fraction, and
 * passes both to FontPopup.notifyBrightness.
 */
package com.bratevel.common.popup;

import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final FontPopup owner;

	BrightnessSeekListener(FontPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changes made by code are ignored. Progress is clamped to 8..98, the same range
		// FontPopup's constructor uses. With a max of 100, progress 3 becomes level 8 and alpha
		// 0.08.
		if (fromUser) {
			int currentValue = progress;
			if (currentValue < 8) {
				currentValue = 8;
			} else if (currentValue > 98) {
				currentValue = 98;
			}
			float bgAlhpa = currentValue / (seekBar.getMax() * 1.0F);
			owner.notifyBrightness(currentValue, bgAlhpa);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
