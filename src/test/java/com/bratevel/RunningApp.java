package com.bratevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.DownloadTask;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.activity.PushFActivity;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.UpdateManager;
import com.bratevel.phone.base.BookshelfPage;
import com.bratevel.phone.base.FragmentStackFragment;
import com.bratevel.phone.base.PersonFragment;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.UserInfoPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The running app for tests: a fresh start of its own hosts (MainActivity's tabs, PushFActivity) with the server stand-in up. */
public final class RunningApp {
	private RunningApp() {
	}

	/** Storage mounted, server up, and no singleton left holding an earlier test's context, database or update check. */
	public static void reset() throws Exception {
		UpdateManager.getInstance().release();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer.start();
		// Each singleton is cleared by reflection, so the next getInstance builds it against this
		// test's application. MagazineDao holds its single in a field named dao, the others in
		// instance.
		for (Class<?> type : new Class<?>[] { MagazineDao.class, TaskManager.class, ApiClient.class }) {
			Field field = type.getDeclaredField(type == MagazineDao.class ? "dao" : "instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the looper in step with real time until the condition holds (background loads reply meanwhile). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of 20 ms, about 10 s. The sleep gives background threads time, and
		// the idle delivers their replies.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			idle(20);
		}
		// The condition is checked once more, so a timeout fails with the given message.
		assertTrue(what, condition.call());
	}

	/** MainActivity as the welcome screen starts it (on the bookstore tab). */
	public static MainActivity main() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// One second of looper time lets the first tab finish its start.
		idle(1000);
		return activity;
	}

	/** Taps the tab that shows the given page and returns that page. */
	public static <T extends FragmentStackFragment> T tab(MainActivity main, Class<T> type) {
		// Any type other than BookshelfPage and PersonFragment taps the store tab.
		main.findViewById(type == BookshelfPage.class ? R.id.at_main_bookselftap
				: type == PersonFragment.class ? R.id.at_main_persontap : R.id.at_main_storetap).performClick();
		idle(500);
		return page(main, type);
	}

	public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && f.isAdded())
				return type.cast(f);
		return null;
	}

	/** The screen on top of a tab's (or the push host's) stack, which must be of the given type. */
	public static <T extends Fragment> T top(FragmentStackFragment stack, Class<T> type) {
		Fragment current = stack.getCurrentFragment();
		assertTrue(type.getSimpleName() + " expected, " + current + " shown", type.isInstance(current) && current.isAdded());
		return type.cast(current);
	}

	/** PushFActivity started with the given extras (flag 0 magazine id, 1 book id, 2 search key, 3 web url, 5 login). */
	public static PushFActivity push(Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushFActivity.class).putExtras(extras);
		PushFActivity activity = Robolectric.buildActivity(PushFActivity.class, intent).setup().get();
		idle(500);
		return activity;
	}

	/** As LoginTask does: the user is saved and the enterprise secret becomes the URL key. */
	public static void logIn() {
		Context context = RuntimeEnvironment.getApplication();
		UserInfo user = ApiClient.getInstance(context).login("reader", "reader123");
		UserInfoPrefs.saveUserInfo(context, user);
		// The key is static, so it stays set for later code until logOut restores it.
		DesCipher.DEFAULT_KEY = user.enterprise.appSecret;
	}

	/** Stops the downloads and logs out; the API client, which keeps this test's context, is dropped. */
	public static void logOut() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Downloads are stopped before the user is cleared, so none keeps writing or reporting
		// afterwards.
		TaskManager.getInstance().reset(context);
		UserInfoPrefs.saveUserInfo(context, null);
		DesCipher.DEFAULT_KEY = "YOUR_DES_KEY";
		Field field = ApiClient.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** The download TaskManager holds for the id. */
	public static DownloadTask pending(String id) throws Exception {
		// findPending is private, so it is reached by reflection.
		Method find = TaskManager.class.getDeclaredMethod("findPending", String.class);
		find.setAccessible(true);
		return (DownloadTask) find.invoke(TaskManager.getInstance(), id);
	}

	/** How many download listeners TaskManager holds. */
	public static int downloadListeners() throws Exception {
		Field field = TaskManager.class.getDeclaredField("listeners");
		field.setAccessible(true);
		return ((List<?>) field.get(TaskManager.getInstance())).size();
	}

	/** The bytes the server stand-in serves at the URL. */
	public static byte[] fetch(String url) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] b = new byte[4096];
			// Reads to the end of the stream in 4 KB blocks, whatever length the server sends.
			for (int n; (n = in.read(b)) != -1; )
				out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	/** Presses the back key on the activity. */
	public static void back(Activity activity) {
		// Only the key-down is sent, so a handler that acts on key-up does not see it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and metaState 0 means no modifier keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Events from obtain are pooled, so each one is recycled after dispatch.
		event.recycle();
	}

	/** A finger swiping across the view at height y, in five moves. */
	public static void swipe(View view, float fromX, float toX, float y) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, y);
		for (int i = 1; i <= 5; i++)
			touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y);
		touch(view, MotionEvent.ACTION_UP, toX, y);
	}
}
