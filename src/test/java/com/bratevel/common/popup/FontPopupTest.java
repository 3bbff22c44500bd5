/*
 * Builds a FontPopup in a Robolectric activity and records what it reports to its
 * FontPopupListener, checking that a font size choice is reported in pixels and stored, that night
 * mode flips the stored read mode, and that brightness is clamped to the seek bar's range.
 */
package com.bratevel.common.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontPopupTest {
	/**
	 * Events in the order the listener receives them, read back by index: size, then night, then
	 * brightness.
	 */
	private final List<String> events = new ArrayList<String>();

	@Test
	public void fontPopupChangesSizeNightModeAndBrightness() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The second argument is the brightness the seek bar starts from.
		FontPopup popup = new FontPopup(activity, 255);
		popup.setListener(new FontPopupListener() {
			public void onOriginalClicked() {
			}

			public void onShareClicked(int type) {
			}

			public void onFontSizeChanged(int fontSize) {
				events.add("size " + fontSize);
			}

			public void onBrightnessChanged(int brightness, float bgAlpha) {
				events.add("brightness " + brightness + " " + bgAlpha);
			}

			public void onNightModeChanged() {
				events.add("night");
			}
		});
		// The night button and the seek bar are found from the popup's root view.
		View root = popup.smallFontView.getRootView();
		int white = activity.getResources().getColor(R.color.white);
		assertEquals(white, popup.normalFontView.getCurrentTextColor()); // no choice saved yet

		popup.smallFontView.performClick();
		// The small size is reported as FileUtil.toPx(16f), i.e. in pixels.
		assertEquals("size " + FileUtil.toPx(16f), events.get(0));
		assertEquals(white, popup.smallFontView.getCurrentTextColor());
		assertTrue(white != popup.normalFontView.getCurrentTextColor());
		// Choosing small stores font_id 0 in the "font" preferences, which lets a new popup
		// highlight it.
		assertEquals(0, activity.getSharedPreferences("font", Context.MODE_PRIVATE).getInt("font_id", -1));
		assertEquals(white, new FontPopup(activity, 50).smallFontView.getCurrentTextColor()); // remembered

		boolean night = UserInfoPrefs.isReadModel(activity);
		root.findViewById(R.id.pw_night_imageview).performClick();
		// The stored read mode is inverted, whatever it was before the click.
		assertEquals(!night, UserInfoPrefs.isReadModel(activity));
		assertEquals("night", events.get(1));

		SeekBar bar = (SeekBar) root.findViewById(R.id.pw_liangdu_seekbar);
		assertEquals(98, bar.getProgress()); // 255 is held to the bar's 8..98
		// Progress 3 lies below the minimum 8, so it is reported as brightness 8 with alpha 0.08.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
		assertEquals("brightness 8 0.08", events.get(2));
	}
}
