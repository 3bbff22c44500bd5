/*
 * Drives the shelf tab of the running app through RunningApp. Each test seeds MagazineDao rows and
 * their files with save(), starts MainActivity, opens the shelf tab, and waits for the fragment's
 * refresh task to finish before reading its GridView. Cells are reached by measuring and laying
 * out the grid at 480×800 so its child views exist, while items are read from the adapter. Work on
 * download threads is coordinated through TaskManager listeners and CountDownLatches that hold a
 * worker while the test checks the UI. save() and shelf() are public static so SearchFragmentTest
 * can reuse them.
 */
package com.bratevel.phone.fragment.bookself;

import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.pending;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.ProgressListener;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.base.BookshelfPage;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shelf tab of the running app, on a database filled as downloads leave it. */
@RunWith(RobolectricTestRunner.class)
public class BookselfFragmentTest {
	private MagazineDao dao;
	private MainActivity main;
	private BookselfFragment fragment;

	@Before
	public void setUp() throws Exception {
		// Runs before the DAO is fetched, so each test sees the DAO only after RunningApp.reset.
		RunningApp.reset();
		dao = MagazineDao.getInstance();
	}

	/** A downloaded (or part-downloaded) row with its file on disk; a null id makes a user folder. */
	public static ArticleFile save(String id, int fileType, String folderId, String title, int state, String readTime) throws Exception {
		// Fills one ArticleFile row and saves it. Title and folderName get the same text, and
		// readTime is the string the shelf orders by in these tests.
		ArticleFile f = new ArticleFile();
		f.id = id;
		f.title = f.folderName = title;
		f.fileType = fileType;
		f.folderId = folderId;
		// folderType 1 exactly when id is null, which is how the folder rows "f1" are made.
		f.folderType = id == null ? 1 : 0;
		f.state = state;
		f.tuwenState = -1;
		f.readTime = readTime;
		// Only fileType 1 rows get a superId, equal to folderId. For example save("101", 1, "10",
		// ...) gives superId "10" and the path from getMagazinePath("101"); save("301", 2, ...)
		// gives a book path and a null superId.
		f.superId = fileType == 1 ? folderId : null;
		if (id != null) {
			f.path = fileType == 1 ? FileUtil.getMagazinePath(id) : FileUtil.getBookPath(id);
			// Parent directories are created and an empty file is written so the row's path
			// exists; the delete test checks that this file is removed.
			new File(f.path).getParentFile().mkdirs();
			new FileOutputStream(f.path).close();
		}
		MagazineDao.getInstance().saveMagazine(f);
		return f;
	}

	/** The app started, its shelf tab tapped, and the shelf's sync with the server ended. */
	public static BookselfFragment shelf(MainActivity main) throws Exception {
		// tab() selects the BookshelfPage and top() returns the BookselfFragment on its stack.
		final BookselfFragment shelf = RunningApp.top(RunningApp.tab(main, BookshelfPage.class), BookselfFragment.class);
		// The refresh task syncs with the server; the idle afterwards lets results posted back to
		// the main thread reach the grid.
		waitFor("sync", () -> shelf.refreshTask.getStatus() == AsyncTask.Status.FINISHED);
		idle(100);
		// Clears what startup launched, so a later getNextStartedActivity sees only the activity
		// the test's own tap started.
		shadowOf(main).clearNextStartedActivities();
		return shelf;
	}

	private void open() throws Exception {
		main = RunningApp.main();
		fragment = shelf(main);
	}

	private GridView grid() {
		return (GridView) fragment.getView().findViewById(R.id.fr_bookself_gv);
	}

	private ArticleFile item(int position) {
		return (ArticleFile) grid().getAdapter().getItem(position);
	}

	private View cell(int position) {
		GridView grid = grid();
		// The grid creates child views only when laid out. Measuring and laying out again on each
		// call keeps the children in step with the adapter's current data.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		// Children are indexed from the first visible position, so position 3 with first visible 0
		// is child 3.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private int position(String id) {
		for (int i = 0; i < grid().getCount(); i++)
			if (id.equals(item(i).id))
				return i;
		// -1 means the id is not in the adapter, which the delete test uses to prove removal.
		return -1;
	}

	private String read(String id) {
		return ((TextView) cell(position(id)).findViewById(R.id.item_read_tv)).getText().toString();
	}

	@Test
	public void theShelfListsIssuesFoldersAndTheAddCellAndATapOpensOrPausesOrResumes() throws Exception {
		// Seeds a finished issue, a paused book, a folder, and a finished book that
		// updateFileFolder moves into the folder with a count of 1. The grid should show 101, 301,
		// the folder and the add cell, four in all, with view types 0, 0, 1, 2; 302 is hidden
		// inside the folder.
		save("101", 1, "10", "City Weekly", 2, "3");
		save("301", 2, "b301", "The Quiet Harbour", 0, "2");
		save(null, 0, "f1", "我的", 0, "1");
		save("302", 2, "b302", "Night Trains", 2, "1");
		dao.updateFileFolder("302", "我的", "f1", 1);
		open();

		assertEquals(4, grid().getCount());
		assertEquals("101", item(0).id);
		assertEquals("[0, 0, 1, 2]", "[" + item(0).viewType + ", " + item(1).viewType + ", " + item(2).viewType + ", " + item(3).viewType + "]");
		// The folder cell's date field shows the folder's count of one.
		assertEquals("共1本", ((TextView) cell(2).findViewById(R.id.item_date_tv)).getText().toString());
		assertEquals("已暂停", read("301"));

		// Tapping a finished issue starts MuPDFActivity with magId "101".
		cell(0).findViewById(R.id.item_parant_rl0).performClick();
		Intent reader = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("101", reader.getStringExtra("magId"));

		// The start queues each unfinished download again (paused), on a worker thread.
		waitFor("queued at start", () -> pending("301") != null);
		// Holds the resumed download's thread as it starts, until the test has paused it.
		final CountDownLatch started = new CountDownLatch(1), paused = new CountDownLatch(1);
		// The first status callback counts down started and then blocks the download thread on
		// paused, for at most ten seconds so a failing test cannot hang. This keeps the resumed
		// download frozen while the test reads state 1 and pauses it.
		TaskManager.getInstance().addListener(new ProgressListener() {
			@Override public void onStatus(String id, int status) {
				started.countDown();
				try {
					paused.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
			@Override public void onStatusMessage(String id, int progress, String message) { }
			@Override public void onLoadError(String id, String message) { }
		});
		// The first tap resumes 301, and its label changes at once. Once the worker reports, the
		// stored state is 1, and a second tap pauses it back to 0. paused is released last so the
		// blocked thread can go on.
		cell(1).findViewById(R.id.item_parant_rl0).performClick();
		assertEquals("等待中", read("301"));
		waitFor("resumed", () -> started.getCount() == 0);
		assertEquals(1, dao.findMagazineById("301").state);
		cell(1).findViewById(R.id.item_parant_rl0).performClick();
		assertEquals("已暂停", read("301"));
		assertEquals(0, dao.findMagazineById("301").state);
		paused.countDown();
	}

	@Test
	public void theOrderPopupSortsByReadTimeOrByTitleAndKeepsTheChoice() throws Exception {
		// Read times "9" and "1" put 101 first in the default order.
		save("101", 1, "10", "Zoo News", 2, "9");
		save("301", 2, "b301", "Apple Tales", 2, "1");
		open();
		assertEquals("101", item(0).id);

		fragment.getView().findViewById(R.id.title_middle_tv).performClick();
		// This option puts 301 first and stores 2 under home_rank in the bookself_rank
		// preferences, which is how the choice is kept.
		fragment.orderPopup.getContentView().findViewById(R.id.view_price_tv).performClick();
		assertEquals("301", item(0).id);
		assertEquals(2, main.getSharedPreferences("bookself_rank", 0).getInt("home_rank", 0));

		idle(600);
		fragment.getView().findViewById(R.id.title_middle_tv).performClick();
		// The other option brings 101 back to the front.
		fragment.orderPopup.getContentView().findViewById(R.id.view_brand_tv).performClick();
		assertEquals("101", item(0).id);
	}

	private void touch(int action, View at) {
		// Sends the event at the centre of the given cell, in the grid's own coordinates.
		RunningApp.touch(grid(), action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f);
	}

	@Test
	public void editModeDeletesAnIssueDragsOneIntoAFolderAndTheFolderOpensAndIsRenamed() throws Exception {
		save("101", 1, "10", "City Weekly", 2, "3");
		ArticleFile gone = save("301", 2, "b301", "The Quiet Harbour", 2, "2");
		save(null, 0, "f1", "我的", 0, "1");
		open();

		TextView edit = (TextView) fragment.getView().findViewById(R.id.title_left_tv);
		// title_left_tv switches edit mode on, and its text changes to the asserted label.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		cell(position("301")).findViewById(R.id.item_delete_iv).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The row is removed on another thread, so the test waits for it and then idles so the
		// grid refreshes before the file and the grid are checked.
		waitFor("row deleted", () -> dao.findMagazineById("301") == null);
		idle(100);
		assertFalse(new File(gone.path).exists());
		assertEquals(-1, position("301"));
		edit.performClick();

		// long press the issue, move it over the folder cell, let go
		assertEquals(1, item(1).viewType);
		// With 301 gone the folder is at position 1. A press on 101, a one-second idle for the
		// long press to start a drag, then a move and a release over the folder cell put 101 into
		// f1 and leave the grid with two cells.
		touch(MotionEvent.ACTION_DOWN, cell(position("101")));
		idle(1000);
		touch(MotionEvent.ACTION_MOVE, cell(1));
		touch(MotionEvent.ACTION_UP, cell(1));
		idle(100);
		assertEquals("f1", dao.findMagazineById("101").folderId);
		assertEquals(2, grid().getCount()); // the folder and the add cell

		edit.performClick(); // the long press left edit mode on
		// Tapping the folder cell's item_parant_rl1 starts FolderActivity with canDrag true. The
		// activity is then built from that same intent to check its contents and rename the
		// folder.
		cell(0).findViewById(R.id.item_parant_rl1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("canDrag", false));
		FolderActivity folderScreen = Robolectric.buildActivity(FolderActivity.class, open).setup().get();
		GridView inside = (GridView) folderScreen.findViewById(R.id.at_folder_gv);
		assertEquals(1, inside.getCount());
		assertEquals("101", ((ArticleFile) inside.getAdapter().getItem(0)).id);
		folderScreen.findViewById(R.id.at_folder_name_tv).performClick();
		((TextView) folderScreen.findViewById(R.id.at_folder_et)).setText("周刊");
		// Confirming the new name updates both the label and the folderName stored for the issue
		// inside.
		folderScreen.findViewById(R.id.at_ensure_btn).performClick();
		assertEquals("周刊", ((TextView) folderScreen.findViewById(R.id.at_folder_name_tv)).getText().toString());
		assertEquals("周刊", dao.findMagazineById("101").folderName);
	}

	@Test
	public void aDragLetGoBeforeAnyMoveStaysAndACancelledDragEnds() throws Exception {
		// The folder's read time "3" is the largest, which puts it at position 0, the target of
		// the first drag.
		save(null, 0, "f1", "我的", 0, "3");
		save("101", 1, "10", "City Weekly", 2, "2");
		save("301", 2, "b301", "The Quiet Harbour", 2, "1");
		open();
		touch(MotionEvent.ACTION_DOWN, cell(position("101")));
		idle(1000);
		touch(MotionEvent.ACTION_MOVE, cell(0));
		touch(MotionEvent.ACTION_UP, cell(0));
		idle(100);
		assertEquals("f1", dao.findMagazineById("101").folderId);

		// the next drag is let go where it began, with no move: the book stays
		View book = cell(position("301"));
		// A long press and a release on the same cell with no move in between leaves 301 in b301.
		touch(MotionEvent.ACTION_DOWN, book);
		idle(1000);
		touch(MotionEvent.ACTION_UP, book);
		idle(100);
		assertEquals("b301", dao.findMagazineById("301").folderId);

		// The cell is looked up again because the first drag moved 101 out of the grid, which
		// shifted 301's position.
		book = cell(position("301"));
		touch(MotionEvent.ACTION_DOWN, book);
		idle(1000);
		// While dragged, the cell's content is invisible. ACTION_CANCEL makes it visible again and
		// leaves the row where it was.
		assertEquals(View.INVISIBLE, book.findViewById(R.id.item_parant_rl0).getVisibility());
		touch(MotionEvent.ACTION_CANCEL, book);
		assertEquals(View.VISIBLE, book.findViewById(R.id.item_parant_rl0).getVisibility());
		assertEquals("b301", dao.findMagazineById("301").folderId);
	}

	@Test
	public void aReTapOfTheShelfTabBuildsTheShelfAnewAndTheOldOneLetsGoOfTheDownloads() throws Exception {
		open();
		int listeners = RunningApp.downloadListeners();
		// Re-tapping the tab builds a new fragment and detaches the old one. The download listener
		// count comes back to its earlier value, so the old fragment removed its listener.
		BookselfFragment again = shelf(main);
		assertTrue(again != fragment && !fragment.isAdded());
		assertEquals(listeners, RunningApp.downloadListeners());
	}

	@Test
	public void aNewerIssueOfAShelvedSeriesIsFoundAtStartAndMarked() throws Exception {
		// Only 101 of series 10 is on the shelf. The startup sync stores newestId "102" and shows
		// the cell's point icon.
		save("101", 1, "10", "City Weekly", 2, "1");
		open();
		assertEquals("102", dao.findMagazineById("101").newestId);
		assertEquals(View.VISIBLE, cell(0).findViewById(R.id.item_point_iv).getVisibility());
	}
}
