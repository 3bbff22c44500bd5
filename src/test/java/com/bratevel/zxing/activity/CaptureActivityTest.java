package com.bratevel.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The scan screen reads a QR code from the camera's preview frames and answers 300 + "result". */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** An NV21 frame of the given size with the text's QR code in its luminance plane. */
	static byte[] frameWith(String text, int w, int h) throws Exception {
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, w * h, (byte) 255);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h, h);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < h && x < w; x++)
					if (m.get(x, y))
						frame[y * w + x] = 0;
		}
		return frame;
	}

	@Test
	public void aPreviewFrameWithACodeAnswersItsTextWithCode300() throws Exception {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("tag", 0)).setup().get();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frameWith(null, size.width, size.height));
		assertFalse(activity.isFinishing());

		String text = "http://public.reader.example/v1/Qr/magazine?id=42";
		shadowOf(camera).invokePreviewCallback(frameWith(text, size.width, size.height));
		assertTrue(activity.isFinishing());
		assertEquals(300, shadowOf(activity).getResultCode());
		assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("result"));
	}
}
