package com.bratevel.phone.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.bratevel.mobileforcamera.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class AppBrowserActivityTest {
	@Test
	public void theBrowserOpensAUrlAndGoesBack() {
		String url = BackendServer.BASE + "/";
		AppBrowserActivity activity = Robolectric.buildActivity(AppBrowserActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.fr_web_v)).getLastLoadedUrl());
		activity.findViewById(R.id.title_left_iv).performClick();
		assertTrue(activity.isFinishing());
	}
}
