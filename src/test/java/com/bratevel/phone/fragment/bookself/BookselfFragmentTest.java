package com.bratevel.phone.fragment.bookself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.phone.activity.AppBrowserActivity;
import com.bratevel.phone.activity.PushFActivity;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

/** The shelf tab hosted in a plain FragmentActivity, on a database filled as downloads leave it. */
@RunWith(RobolectricTestRunner.class)
public class BookselfFragmentTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private MagazineDao dao;
	private FragmentActivity activity;
	private BookselfFragment fragment;

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Field f : new Field[] { MagazineDao.class.getDeclaredField("dao"), TaskManager.class.getDeclaredField("instance"), com.bratevel.phone.api.ApiClient.class.getDeclaredField("instance") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		dao = MagazineDao.getInstance();
	}

	/** A downloaded (or part-downloaded) row with its file on disk. */
	private ArticleFile save(String id, int fileType, String folderId, String folderName, int state, String readTime) throws Exception {
		ArticleFile f = new ArticleFile();
		f.id = id;
		f.title = folderName;
		f.fileType = fileType;
		f.folderId = folderId;
		f.folderName = folderName;
		f.state = state;
		f.tuwenState = -1;
		f.readTime = readTime;
		f.superId = fileType == 1 ? folderId : null;
		f.path = fileType == 1 ? FileUtil.getMagazinePath(id) : FileUtil.getBookPath(id);
		new File(f.path).getParentFile().mkdirs();
		new FileOutputStream(f.path).close();
		dao.saveMagazine(f);
		return f;
	}

	private void open() throws InterruptedException {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new BookselfFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		idle();
		// the issue sync at start runs against the server; let it end before the test goes on
		for (int i = 0; i < 150 && fragment.refreshTask.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
			sleep();
			idle();
		}
		idle();
	}

	private static void sleep() throws InterruptedException {
		Thread.sleep(20);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GridView grid() {
		return (GridView) fragment.getView().findViewById(R.id.fr_bookself_gv);
	}

	private ArticleFile item(int position) {
		return (ArticleFile) grid().getAdapter().getItem(position);
	}

	private View cell(int position) {
		GridView grid = grid();
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private int position(String id) {
		for (int i = 0; i < grid().getCount(); i++)
			if (id.equals(item(i).id))
				return i;
		return -1;
	}

	private String read(String id) {
		return ((TextView) cell(position(id)).findViewById(R.id.item_read_tv)).getText().toString();
	}

	@Test
	public void theShelfListsIssuesFoldersAndTheAddCellAndATapOpensOrPausesOrResumes() throws Exception {
		save("101", 1, "10", "City Weekly", 2, "3");
		save("301", 2, "b301", "The Quiet Harbour", 0, "2");
		ArticleFile folder = new ArticleFile();
		folder.folderId = "f1";
		folder.folderName = "我的";
		folder.folderType = 1;
		folder.readTime = "1";
		dao.saveMagazine(folder);
		ArticleFile inFolder = save("302", 2, "f1", "Night Trains", 2, "1");
		dao.updateFileFolder(inFolder.id, "我的", "f1", 1);
		open();

		assertEquals(4, grid().getCount());
		assertEquals("101", item(0).id);
		assertEquals(0, item(0).viewType);
		assertEquals(0, item(1).viewType);
		assertEquals(1, item(2).viewType);
		assertEquals(2, item(3).viewType);
		assertEquals("共1本", ((TextView) cell(2).findViewById(R.id.item_date_tv)).getText().toString());
		assertEquals("已暂停", read("301"));

		cell(0).findViewById(R.id.item_parant_rl0).performClick();
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("101", reader.getStringExtra("magId"));

		cell(1).findViewById(R.id.item_parant_rl0).performClick();
		assertEquals("等待中", read("301"));
		assertTrue(dao.findMagazineById("301").state == 1 || dao.findMagazineById("301").state == 3);
		cell(1).findViewById(R.id.item_parant_rl0).performClick();
		assertEquals("已暂停", read("301"));
		assertEquals(0, dao.findMagazineById("301").state);
	}

	@Test
	public void theOrderPopupSortsByReadTimeOrByTitleAndKeepsTheChoice() throws Exception {
		save("101", 1, "10", "Zoo News", 2, "9");
		save("301", 2, "b301", "Apple Tales", 2, "1");
		open();
		assertEquals("101", item(0).id);

		fragment.getView().findViewById(R.id.title_middle_tv).performClick();
		fragment.orderPopup.getContentView().findViewById(R.id.view_price_tv).performClick();
		assertEquals("301", item(0).id);
		assertEquals(2, activity.getSharedPreferences("bookself_rank", 0).getInt("home_rank", 0));

		advance(600);
		fragment.getView().findViewById(R.id.title_middle_tv).performClick();
		fragment.orderPopup.getContentView().findViewById(R.id.view_brand_tv).performClick();
		assertEquals("101", item(0).id);
	}

	/** Moves the main looper's clock, running what falls due. */
	private static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		grid().dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void editModeDeletesAnIssueDragsOneIntoAFolderAndTheFolderOpensAndIsRenamed() throws Exception {
		save("101", 1, "10", "City Weekly", 2, "3");
		ArticleFile gone = save("301", 2, "b301", "The Quiet Harbour", 2, "2");
		ArticleFile folder = new ArticleFile();
		folder.folderId = "f1";
		folder.folderName = "我的";
		folder.folderType = 1;
		folder.readTime = "1";
		dao.saveMagazine(folder);
		open();

		TextView edit = (TextView) fragment.getView().findViewById(R.id.title_left_tv);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		cell(position("301")).findViewById(R.id.item_delete_iv).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && dao.findMagazineById("301") != null; i++) {
			Thread.sleep(20);
			idle();
		}
		idle();
		assertNull(dao.findMagazineById("301"));
		assertFalse(new File(gone.path).exists());
		assertEquals(-1, position("301"));
		edit.performClick();

		// long press the issue, move it over the folder cell, let go
		assertEquals(1, item(1).viewType);
		View issue = cell(position("101"));
		touch(MotionEvent.ACTION_DOWN, issue.getLeft() + issue.getWidth() / 2f, issue.getTop() + issue.getHeight() / 2f);
		advance(1000);
		View target = cell(1);
		float x1 = target.getLeft() + target.getWidth() / 2f, y1 = target.getTop() + target.getHeight() / 2f;
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
		idle();
		assertEquals("f1", dao.findMagazineById("101").folderId);
		assertEquals(2, grid().getCount()); // the folder and the add cell

		edit.performClick(); // the long press left edit mode on
		cell(0).findViewById(R.id.item_parant_rl1).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("canDrag", false));
		FolderActivity folderScreen = Robolectric.buildActivity(FolderActivity.class, open).setup().get();
		GridView inside = (GridView) folderScreen.findViewById(R.id.at_folder_gv);
		assertEquals(1, inside.getCount());
		assertEquals("101", ((ArticleFile) inside.getAdapter().getItem(0)).id);
		folderScreen.findViewById(R.id.at_folder_name_tv).performClick();
		((TextView) folderScreen.findViewById(R.id.at_folder_et)).setText("周刊");
		folderScreen.findViewById(R.id.at_ensure_btn).performClick();
		assertEquals("周刊", ((TextView) folderScreen.findViewById(R.id.at_folder_name_tv)).getText().toString());
		assertEquals("周刊", dao.findMagazineById("101").folderName);
	}

	@Test
	public void aScannedCodeOpensTheMagazineOrAsksBeforeOpeningAWebAddress() throws Exception {
		open();
		fragment.getView().findViewById(R.id.title_left_iv).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(0, scan.intent.getIntExtra("tag", -1));
		shadowOf(activity).clearNextStartedActivities();

		shadowOf(activity).receiveResult(scan.intent, 300, new Intent().putExtra("result", "http://public.reader.example/v1/Qr/magazine?id=102"));
		Intent push = shadowOf(activity).getNextStartedActivity();
		assertEquals(PushFActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("102", push.getStringExtra("id"));
		assertEquals(0, push.getIntExtra("flag", -1));

		fragment.getView().findViewById(R.id.title_left_iv).performClick();
		scan = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(activity).receiveResult(scan.intent, 300, new Intent().putExtra("result", "http://www.example.com/page"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.example.com/page", browser.getStringExtra("url"));
	}

	@Test
	public void aNewerIssueOfAShelvedSeriesIsFoundAtStartAndMarked() throws Exception {
		save("101", 1, "10", "City Weekly", 2, "1");
		open();
		assertEquals("102", dao.findMagazineById("101").newestId);
		assertEquals(View.VISIBLE, cell(0).findViewById(R.id.item_point_iv).getVisibility());
	}
}
