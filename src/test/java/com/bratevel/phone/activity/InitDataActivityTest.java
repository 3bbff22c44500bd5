/*
 * Seeds the older app's database with an issue and a book, and writes an empty file at the issue's
 * PDF path. The welcome screen is then started with the agreement flag and permissions already
 * given, and InitDataActivity is followed until it finishes. The test checks that the old file is
 * removed, that progress reaches 100 and that MainActivity comes next. It then checks the shelf's
 * converted records and that tapping the issue's cell opens the PDF reader on it.
 */
package com.bratevel.phone.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.bratevel.RunningApp;
import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.database2.AppDatabaseHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.fragment.bookself.BookselfFragment;
import com.bratevel.phone.fragment.bookself.BookselfFragmentTest;
import com.bratevel.phone.util.AgreementUtil;
import com.bratevel.phone.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A start that finds the older app's database: the welcome screen goes through the migration, whose records land on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class InitDataActivityTest {
	@Test
	public void theWelcomeStartMigratesTheOldDatabaseOntoTheShelfAndADownloadedIssueOpens() throws Exception {
		RunningApp.reset();
		// AppDatabaseHelper opens the old schema; every value, status included, is inserted as
		// text, and the book's id carries a b_ prefix.
		SQLiteDatabase old = new AppDatabaseHelper().getWritableDatabase();
		old.execSQL("insert into magazine (id, title, magType, status) values (?, ?, ?, ?)", new Object[] { "101", "City May", "magazine", "0" });
		old.execSQL("insert into magazine (id, title, magType, status) values (?, ?, ?, ?)", new Object[] { "b_301", "Harbour", "book", "1" });
		old.close();
		// The old database file's path is taken before migration so its removal can be checked
		// afterwards.
		File oldFile = new File(FileUtil.getDataDir(), "bratevel_db");
		new FileOutputStream(FileUtil.getMagazinePath("101")).close(); // the old app's downloaded issue

		// With the agreement flag set and the permissions granted, the welcome screen shows no
		// dialog and goes to InitDataActivity rather than MainActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("isService", 0).edit().putBoolean("_isService", true).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AgreementUtil.PERMISSIONS);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		RunningApp.idle(2500);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(InitDataActivity.class.getName(), next.getComponent().getClassName());

		final InitDataActivity activity = Robolectric.buildActivity(InitDataActivity.class, next).setup().get();
		// Polls until the activity finishes itself once the migration is over.
		RunningApp.waitFor("migrated", () -> activity.isFinishing());
		assertFalse(oldFile.exists());
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.at_initdata_pb)).getProgress());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		MainActivity main = RunningApp.main();
		BookselfFragment shelf = BookselfFragmentTest.shelf(main);
		GridView grid = (GridView) shelf.getView().findViewById(R.id.fr_bookself_gv);
		assertEquals(3, grid.getCount()); // the issue, the book and the add cell
		ArticleFile issue = MagazineDao.getInstance().findMagazineById("101");
		// Issue 101, stored with status 0 and with its file present, reads back as state 2, and
		// "City May" comes out as title City and issue May.
		assertEquals(2, issue.state);
		assertEquals("City", issue.title);
		assertEquals("May", issue.issue);
		// The book is found under 301 without its b_ prefix; its status 1 reads back as state -1.
		assertEquals(-1, MagazineDao.getInstance().findMagazineById("301").state);

		// The grid creates no child views until it is measured and laid out, here at 480 by 800
		// pixels.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		// Each child index is taken as the adapter position, which holds while the grid is at its
		// top; the cell whose item id is 101 is clicked.
		for (int i = 0; i < grid.getChildCount(); i++)
			if ("101".equals(((ArticleFile) grid.getAdapter().getItem(i)).id))
				grid.getChildAt(i).findViewById(R.id.item_parant_rl0).performClick();
		// Tapping the issue's cell starts MuPDFActivity with magId 101.
		Intent reader = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("101", reader.getStringExtra("magId"));
	}
}
