/*
 * Tests UpdateManager's check, its dialog, and the APK download and install against BackendServer,
 * observing them through Robolectric's shadows of dialogs, DownloadManager and started activities.
 * Each test begins with a released UpdateManager singleton and a newly built Activity, and
 * releases the singleton again afterwards so the registered download receiver does not carry over.
 * check() calls checkUpdate and then polls until the callback's onFinish sets a flag, running the
 * main looper between sleeps so work posted to the main thread, such as showing the dialog, takes
 * place.
 */
package com.bratevel.phone.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.bratevel.common.update.DownloadRecordStore;
import com.bratevel.mobileforcamera.reader.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import server.BackendServer;

/** The app update against the server stand-in, which offers version 2.0 with its APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private Activity activity;
    /**
     * onFinish sets element 0 from the callback, and the polling loop in check() reads it.
     */
    private final boolean[] finished = new boolean[1];

    @Before
    public void setUp() {
        // Releasing before the server starts drops anything an earlier test left in the singleton.
        UpdateManager.getInstance().release();
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UpdateManager.getInstance().release();
    }

    /** Runs the automatic check, as MainActivity does, and waits until its reply is handled. */
    private void check() throws InterruptedException {
        check(true);
    }

    /** The automatic check, or the settings' check when auto is false. */
    private void check(boolean auto) throws InterruptedException {
        // Cleared first so a finish from an earlier check is not taken for this one.
        finished[0] = false;
        UpdateManager.getInstance().checkUpdate(activity, auto, new UpdateCallback() {
            @Override public void onFinish() { finished[0] = true; }
            @Override public void onCheckStart() { }
        });
        // At most 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so
        // callbacks posted there can run and reach onFinish.
        for (int i = 0; i < 200 && !finished[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply to the update check", finished[0]);
    }

    @Test
    public void newerVersionOffersTheApkAndInstallsItWhenDownloaded() throws Exception {
        // The automatic check finds a newer version and shows the update dialog.
        check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.update_confirm).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        // Element 1 of the stored download record is the DownloadManager id. The test uses it to
        // look up the very request the confirm button enqueued.
        long id = Long.parseLong(DownloadRecordStore.getDownloadInfo(activity)[1]);
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals("http://api.example/files/app/reader-2.0.apk", shadowOf(request).getUri().toString());

        // The download manager has stored the APK where it was asked to.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "reader-2.0.apk");
        // Writes a two-byte file under the name the request gave, in public Downloads, so an APK
        // is present when the completion broadcast is handled.
        Files.write(apk.toPath(), new byte[] { 'P', 'K' });
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with its id
        // drives the receiver UpdateManager registered. The idle that follows lets it start the
        // ACTION_VIEW install intent with the APK MIME type.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Not installed yet: the settings' check offers it again, and the stored APK is installed without a second download.
        check(false);
        // After the manual check, confirming leaves the request count at 1 and starts an install
        // with the same data URI, so the stored file is used again.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm).performClick();
        assertEquals(1, shadow.getRequestCount());
        assertEquals(install.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void laterClosesTheDialogAndTheAutoCheckOffersAVersionOnce() throws Exception {
        // Choosing cancel closes the dialog and enqueues no download.
        check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_cancel).performClick();
        assertTrue(!dialog.isShowing());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());

        // The second automatic check shows no new dialog, so getLatestDialog still returns the
        // closed one and isShowing is false.
        check();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void releaseUnregistersTheDownloadReceiver() throws Exception {
        check();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // After one check, exactly one receiver matches ACTION_DOWNLOAD_COMPLETE, and release()
        // leaves none.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
        UpdateManager.getInstance().release();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).isEmpty());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // Sets the installed versionName to the version BackendServer offers. The check then
        // finishes without creating any dialog.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.0";
        check();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
