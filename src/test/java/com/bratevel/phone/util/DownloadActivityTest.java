/*
 * Checks the download manager screen against the real task and database singletons. Each test
 * resets the app and logs in first, and logs out afterwards. manager() opens the screen the way a
 * user does: it clicks the shelf's download button, catches the started intent and builds the
 * activity from it, and it keeps the shelf and the intent for the result round trip. The tests
 * then read the manager's list, press its buttons or swipe its rows, and check the magazine's
 * stored state, its file on disk and the shelf grid.
 */
package com.bratevel.phone.util;

import static com.bratevel.RunningApp.pending;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.DownloadStarter;
import com.bratevel.common.task.ProgressListener;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.fragment.bookself.BookselfFragment;
import com.bratevel.phone.fragment.bookself.BookselfFragmentTest;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The download manager, opened by the shelf's download button: pending downloads listed, stop all and start all, swipe to delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private MainActivity main;
	private BookselfFragment shelf;
	/**
	 * The started-for-result record, kept so the manager's result can be fed back to the main
	 * activity.
	 */
	private ShadowActivity.IntentForResult opened;

	@Before
	public void logIn() throws Exception {
		RunningApp.reset();
		RunningApp.logIn();
	}

	@After
	public void logOut() throws Exception {
		RunningApp.logOut();
	}

	/** The shelf tab's download button starts the download manager; it is built with that intent. */
	private DownloadActivity manager() throws Exception {
		main = RunningApp.main();
		shelf = BookselfFragmentTest.shelf(main);
		shelf.getView().findViewById(R.id.title_download_iv).performClick();
		// Robolectric records the start instead of launching it, so the activity is built by hand
		// from the recorded intent.
		opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DownloadActivity.class.getName(), opened.intent.getComponent().getClassName());
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, opened.intent).setup().get();
		RunningApp.idle(100);
		return activity;
	}

	/**
	 * Depth-first search for the first TextView whose text starts with the prefix, so a row whose
	 * label carries extra text after the prefix still matches. Returns null when nothing matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void stopAllAndStartAllActOnThePendingDownloads() throws Exception {
		final TaskManager tasks = TaskManager.getInstance();
		// A one-element array so the anonymous listener can change the flag.
		final boolean[] paused = { false };
		tasks.addListener(new ProgressListener() { // the download is paused as soon as it runs
			public void onStatusMessage(String id, int progress, String message) {
				// Cancels the task on its first status message and then sets the flag, so the
				// download stops right after it starts and is left pending.
				if (!paused[0])
					tasks.cancel(id);
				paused[0] = true;
			}

			public void onStatus(String id, int status) {
			}

			public void onLoadError(String id, String message) {
			}
		});
		Issue issue = new Issue();
		issue.magazineId = "101";
		issue.title = "City Weekly";
		issue.issue = "2026-47";
		issue.superId = "10";
		// Starts a real download of issue 101 through the task manager; the listener above pauses
		// it.
		new DownloadStarter(context).startIssueDownload(issue);
		// Waits until the cancel has happened and the pending entry for 101 has gone idle.
		waitFor("paused", () -> paused[0] && pending("101").isIdle());

		DownloadActivity activity = manager();
		ListView list = (ListView) activity.findViewById(R.id.view_lv);
		assertEquals(1, list.getCount());
		// The row is labelled with the title and the issue joined by a space.
		assertNotNull(find(list, "City Weekly 2026-47"));

		activity.findViewById(R.id.view_all_stop_btn).performClick();
		RunningApp.idle(100);
		// Stop all stores state 0 for the magazine, and the row shows the paused label.
		assertEquals(0, MagazineDao.getInstance().findMagazineById("101").state);
		assertNotNull(find(list, "已暂停"));

		activity.findViewById(R.id.view_all_start_btn).performClick();
		// Start all resumes the download. State 2 is reached when it completes, and finished
		// downloads drop out of the list.
		waitFor("downloaded", () -> MagazineDao.getInstance().findMagazineById("101").state == 2 && list.getCount() == 0);
	}

	@Test
	public void swipingARowAndTappingDeleteRemovesTheDownloadAndItsFileAndTheShelfFollows() throws Exception {
		// A saved book with id 301 appears both on the shelf and as the single row in the manager.
		ArticleFile book = BookselfFragmentTest.save("301", 2, "b301", "The Quiet Harbour", 0, "1");
		DownloadActivity activity = manager();
		GridView grid = (GridView) shelf.getView().findViewById(R.id.fr_bookself_gv);
		assertEquals(2, grid.getCount()); // the book and the add cell

		ListView list = (ListView) activity.findViewById(R.id.view_lv);
		View row = list.getChildAt(0);
		// The swipe runs across the row at its vertical centre to reveal the row's delete button.
		float y = row.getTop() + row.getHeight() / 2f;
		RunningApp.swipe(list, 300, 50, y);
		find(list, "删除").performClick();
		// Deleting removes the database record, and the book's file is gone too.
		waitFor("deleted", () -> MagazineDao.getInstance().findMagazineById("301") == null);
		assertEquals(0, list.getCount());
		assertFalse(new File(book.path).exists());

		activity.findViewById(R.id.title_left_iv).performClick(); // back to the shelf, which lists it no more
		// Robolectric does not carry the result between activities, so the manager's result code
		// is handed to the main activity by hand. The shelf then reloads and keeps only the add
		// cell.
		shadowOf(main).receiveResult(opened.intent, shadowOf(activity).getResultCode(), null);
		assertEquals(1, grid.getCount());
	}

	@Test
	public void aManagerRecreatedOnAConfigurationChangeLeavesOneListener() throws Exception {
		// Counts the download listeners, then creates and recreates a manager. Exactly one more
		// listener means the destroyed instance removed its own.
		int before = RunningApp.downloadListeners();
		Robolectric.buildActivity(DownloadActivity.class).setup().recreate();
		assertEquals(before + 1, RunningApp.downloadListeners());
	}
}
