package com.bratevel.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * QR scan screen. It shows the camera's preview, decodes each preview frame with the zxing core
 * until a QR code is read, and answers result code 300 with the code's text in extra "result".
 * The extra "tag" tells who asked (0 the bookshelf). Back cancels.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * Callers must match on 300 for a scan; this is not RESULT_OK.
	 */
	public static final int RESULT_SCANNED = 300;
	private static final int REQUEST_CAMERA = 1;

	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;
	private SurfaceHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shelf_capture);
		SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
		preview.getHolder().addCallback(this);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// From API 23 the camera permission is asked for at run time, and the answer arrives in
		// onRequestPermissionsResult; below 23 the camera opens at once.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		} else {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			// An empty result, as after an interrupted request, counts as refused and closes the
			// screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause, and onResume opens it again.
		closeCamera();
	}

	private void openCamera() {
		// onResume and the permission result can both reach this; a camera already open is kept.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		startPreview();
	}

	private void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			// The surface may not exist yet; surfaceCreated calls startPreview again once it does.
			if (holder != null) {
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Decodes one NV21 frame; the first frame that holds a QR code ends the scan. */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// A frame that arrives after closeCamera is ignored.
		if (camera == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text;
		try {
			// The whole frame is the scan area; the Y plane at the front of NV21 data is read as
			// luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			text = result.getText();
		} catch (Exception e) {
			return;// no code in this frame
		} finally {
			// The reader is reused for every frame, so its state is cleared after each attempt,
			// whether found or not.
			reader.reset();
		}
		closeCamera();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", text);
		setResult(RESULT_SCANNED, resultIntent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// A later startPreview then starts the preview with no display set.
		holder = null;
	}
}
