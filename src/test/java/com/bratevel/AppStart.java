package com.bratevel;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app under Robolectric as Android does. The server stand-in is up,
 * the manifest's Application is created, the launcher activity (or the activity named by
 * -Dstart=<class>) is started, and the system's part is played: external storage is mounted and
 * the permissions asked for are granted. Each activity shown is printed with its visible texts
 * and drawn to target/screens/. A first start's service agreement has no user to answer it, so it
 * is answered by tapping its main button, as a user agreeing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer.start();
		Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("start", "");
		Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		for (int n = 1; intent != null && n <= 10; n++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			settle(activity);
			show(activity, n);
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				View agree = dialog.isShowing() ? dialog.findViewById(
						activity.getResources().getIdentifier("dialog_permission_request_cancel", "id", app.getPackageName())) : null;
				if (agree != null && dialog.findViewById(activity.getResources().getIdentifier(
						"dialog_permission_request_content3", "id", app.getPackageName())) != null) {
					System.out.println("  (tapping \"" + ((TextView) agree).getText() + "\")");
					agree.performClick();
					settle(activity);
				}
			}
			do
				intent = shadowOf(app).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null);
		}
	}

	private static Object answered;

	/** Runs the looper on, granting each permission request as the system's dialog would. */
	private static void settle(Activity activity) {
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request != null && request != answered) {
				answered = request;
				shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
				int[] results = new int[request.requestedPermissions.length];
				Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
				activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			}
		}
	}

	/** Prints the activity and its dialogs with their visible texts, and draws each to a PNG. */
	private static void show(Activity activity, int n) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println(n + ". " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		View root = activity.getWindow().getDecorView();
		System.out.println("   " + texts(root));
		draw(root, n + "-" + name);
		int d = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				View view = dialog.getWindow().getDecorView();
				System.out.println("   dialog: " + texts(view));
				draw(view, n + "-" + name + "-dialog" + (++d));
			}
		}
	}

	private static List<String> texts(View view) {
		List<String> list = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return list;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			list.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				list.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return list;
	}

	private static void draw(View view, String name) throws Exception {
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   -> " + file.getPath());
	}
}
