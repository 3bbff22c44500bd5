/*
 * Checks that ImageHelper shows a picture fetched from BackendServer, writes it under the
 * directory given to setCachePath, and can show it again from the disk alone. Between the two
 * displays the ImageLoader memory cache is cleared and network downloads are denied, so the second
 * display can only be served from the disk cache.
 */
package com.bratevel.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {
	/** Runs the main looper until the view holds the served 120x160 picture (the placeholder is 48x48). */
	private static Bitmap awaitImage(ImageView view) throws Exception {
		// Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper so posted
		// display work runs; requiring width 120 skips any placeholder bitmap.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Drawable d = view.getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120) {
				return ((BitmapDrawable) d).getBitmap();
			}
			Thread.sleep(50);
		}
		Drawable d = view.getDrawable();
		// The failure message names the drawable and, when it is a bitmap, its width, which shows
		// whether a placeholder was the last thing shown.
		throw new AssertionError("image not shown: " + d + (d instanceof BitmapDrawable ? " " + ((BitmapDrawable) d).getBitmap().getWidth() : ""));
	}

	@Test
	public void serverImageIsShownThenServedFromTheDiskCache() throws Exception {
		BackendServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File cacheDir = Files.createTempDirectory("images").toFile();
		// A new temporary directory, so the cached path can be checked against it.
		ImageHelper.setCachePath(activity, cacheDir.getPath());
		String url = BackendServer.BASE + "/images/cover-ui-test.png";

		ImageView first = new ImageView(activity);
		ImageHelper.displayImageIfEnabled(first, url);
		assertEquals(160, awaitImage(first).getHeight());
		String cached = ImageHelper.findCachedFile(activity, url);
		assertNotNull(cached);
		// The cached file must lie under the directory given to setCachePath.
		assertTrue(cached.startsWith(cacheDir.getPath()));
		// loadCachedBitmap decodes the same 120-wide picture.
		assertEquals(120, ImageHelper.loadCachedBitmap(activity, url).getWidth());

		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().denyNetworkDownloads(true); // only the disk can answer now
		try {
			ImageView second = new ImageView(activity);
			ImageHelper.displayImageIfEnabled(second, url);
			assertEquals(160, awaitImage(second).getHeight());
		} finally {
			// Network downloads are allowed again even when the assertion fails, since
			// ImageLoader.getInstance() is shared across tests.
			ImageLoader.getInstance().denyNetworkDownloads(false);
		}
	}
}
