package com.bratevel.phone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.DownloadStarter;
import com.bratevel.common.task.DownloadTask;
import com.bratevel.common.task.ProgressListener;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.crypto.DesCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

/** The download manager: pending downloads listed, stop all and start all, swipe to delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private volatile String pauseAt;

	@Before
	public void logIn() throws Exception {
		BackendServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Field f : new Field[] { MagazineDao.class.getDeclaredField("dao"), TaskManager.class.getDeclaredField("instance"), ApiClient.class.getDeclaredField("instance") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		UserInfo user = ApiClient.getInstance(context).login("reader", "reader123");
		UserInfoPrefs.saveUserInfo(context, user);
		DesCipher.DEFAULT_KEY = user.enterprise.date;
		TaskManager.getInstance().addListener(new ProgressListener() {
			public void onStatusMessage(String id, int progress, String message) {
				if (id.equals(pauseAt)) {
					pauseAt = null;
					TaskManager.getInstance().cancel(id);
					events.add(id + " paused");
				}
			}

			public void onStatus(String id, int status) {
				events.add(id + " state " + status);
			}

			public void onLoadError(String id, String message) {
				events.add(id + " error");
			}
		});
	}

	@After
	public void logOut() {
		TaskManager.getInstance().reset(context);
		UserInfoPrefs.saveUserInfo(context, null);
		DesCipher.DEFAULT_KEY = "YOUR_DES_KEY";
	}

	private void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 300 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(events + " lacks " + event, events.contains(event));
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	private static String texts(View v) {
		List<String> out = new ArrayList<String>();
		texts(v, out);
		return out.toString();
	}

	@Test
	public void stopAllAndStartAllActOnThePendingDownloads() throws Exception {
		Issue issue = new Issue();
		issue.magazineId = "101";
		issue.title = "City Weekly";
		pauseAt = "101";
		new DownloadStarter(context).startMagazineDownload(issue);
		waitFor("101 paused");
		Method find = TaskManager.class.getDeclaredMethod("findPending", String.class);
		find.setAccessible(true);
		DownloadTask task = (DownloadTask) find.invoke(TaskManager.getInstance(), "101");
		for (int i = 0; i < 100 && !task.isIdle(); i++)
			Thread.sleep(20);

		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.view_lv);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertTrue(texts(list), texts(list).contains("City Weekly"));

		activity.findViewById(R.id.view_all_stop_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, MagazineDao.getInstance().findMagazineById("101").state);
		assertTrue(texts(list), texts(list).contains("已暂停"));
		assertFalse(events.contains("101 state 2"));

		activity.findViewById(R.id.view_all_start_btn).performClick();
		waitFor("101 state 2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, MagazineDao.getInstance().findMagazineById("101").state);
		assertEquals(0, list.getCount()); // a finished download leaves the list
	}

	private void touch(View list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void swipingARowAndTappingDeleteRemovesTheDownloadAndItsFile() throws Exception {
		ArticleFile book = new ArticleFile();
		book.id = "301";
		book.title = "The Quiet Harbour";
		book.fileType = 2;
		book.state = 0;
		book.path = FileUtil.getBookPath("301");
		new File(book.path).getParentFile().mkdirs();
		new FileOutputStream(book.path).close();
		MagazineDao.getInstance().saveMagazine(book);

		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.view_lv);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		for (int i = 1; i <= 5; i++)
			touch(list, MotionEvent.ACTION_MOVE, 300 - 50 * i, y);
		touch(list, MotionEvent.ACTION_UP, 50, y);
		find(list, "删除").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && MagazineDao.getInstance().findMagazineById("301") != null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(0, list.getCount());
		assertNull(MagazineDao.getInstance().findMagazineById("301"));
		assertFalse(new File(book.path).exists());
	}
}
