package com.bratevel.phone.activity;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ProgressBar;

import com.bratevel.RunningApp;
import com.bratevel.common.database2.AppDatabaseHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Migrating the older app's database (InitDataActivity, which the app declares but starts from nowhere). */
@RunWith(RobolectricTestRunner.class)
public class InitDataActivityTest {
	@Test
	public void theOldDatabaseIsReadAndDeletedThenTheMainScreenOpens() throws Exception {
		RunningApp.reset();
		SQLiteDatabase old = new AppDatabaseHelper().getWritableDatabase();
		old.execSQL("insert into magazine (id, title, magType, status) values (?, ?, ?, ?)", new Object[] { "101", "City May", "magazine", "0" });
		old.close();
		File oldFile = new File(FileUtil.getDataDir(), "bratevel_db");
		assertTrue(oldFile.exists());

		final InitDataActivity activity = Robolectric.buildActivity(InitDataActivity.class).setup().get();
		RunningApp.waitFor("migrated", () -> activity.isFinishing());
		assertFalse(oldFile.exists());
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.at_initdata_pb)).getProgress());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
