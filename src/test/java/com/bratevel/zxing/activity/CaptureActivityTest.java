package com.bratevel.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;

import com.bratevel.RunningApp;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.AppBrowserActivity;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.activity.PushFActivity;
import com.bratevel.phone.base.BookshelfPage;
import com.bratevel.phone.base.PushFragment;
import com.bratevel.phone.fragment.bookself.BookselfFragment;
import com.bratevel.phone.fragment.store.DetailFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The shelf's scan button: the scan screen reads a QR code from the camera's preview frames and answers 300 + "result" to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	private MainActivity main;

	/** Taps the shelf's scan button, shows the scan screen the text's code (after a frame without one), and hands its answer back to the shelf. */
	private void scan(String text) throws Exception {
		RunningApp.top(RunningApp.page(main, BookshelfPage.class), BookselfFragment.class).getView().findViewById(R.id.title_left_iv).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(0, scan.intent.getIntExtra("tag", -1));
		// Cleared so that later checks see only what the scan's answer starts.
		shadowOf(main).clearNextStartedActivities();
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The scan screen's private camera, read by reflection so the test can feed it frames.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// A YUV 4:2:0 frame holds w*h luma bytes, then w*h/2 chroma bytes; 640×480 gives 460,800.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		// Neutral chroma and white luma make a blank frame with no code in it.
		Arrays.fill(frame, 0, w * h, (byte) 255);
		// A copy, because frame is drawn on below and this first frame must stay blank.
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(activity.isFinishing());

		// An h×h code fits the frame's height; the x < w check guards a frame narrower than it is
		// tall.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h, h);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < h && x < w; x++)
				if (m.get(x, y))
					frame[y * w + x] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(activity.isFinishing());
		assertEquals(300, shadowOf(activity).getResultCode());
		assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("result"));
		// Hands the answer to the shelf as onActivityResult would.
		shadowOf(main).receiveResult(scan.intent, 300, shadowOf(activity).getResultIntent());
	}

	@Test
	public void aMagazineCodeOpensItsDetailAndAWebAddressAsksThenOpensTheBrowser() throws Exception {
		RunningApp.reset();
		// Granted before the shelf is built, because scan() expects the tap to start the scan
		// screen at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main = RunningApp.main();
		RunningApp.tab(main, BookshelfPage.class);

		scan("http://public.reader.example/v1/Qr/magazine?id=102");
		Intent push = shadowOf(main).getNextStartedActivity();
		assertEquals(PushFActivity.class.getName(), push.getComponent().getClassName());
		PushFActivity detail = RunningApp.push(push);
		assertEquals("102", RunningApp.top(RunningApp.page(detail, PushFragment.class), DetailFragment.class).getArguments().getString("magazineId"));

		scan("http://www.example.com/page");
		assertNull(shadowOf(main).getNextStartedActivity());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Gives the confirmed address time to start the browser.
		RunningApp.idle(100);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(AppBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.example.com/page", browser.getStringExtra("url"));
	}
}
