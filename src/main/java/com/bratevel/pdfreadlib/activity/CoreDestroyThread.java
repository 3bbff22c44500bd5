package com.bratevel.pdfreadlib.activity;

import android.util.Log;

/**
 * Frees renderers and the page core off the UI thread; each part is checked for null on its own.
 */
final class CoreDestroyThread extends Thread {
    final MuPDFActivity activity;

    CoreDestroyThread(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Pending tasks are cleared before release, so no queued render runs against a released
        // renderer.
        if (this.activity.pageRendererA != null) {
            this.activity.pageRendererA.clearTasks();
            this.activity.pageRendererA.release(true);
        }
        if (this.activity.pageRendererB != null) {
            this.activity.pageRendererB.clearTasks();
            this.activity.pageRendererB.release(true);
        }
        if (this.activity.pageRendererC != null) {
            this.activity.pageRendererC.clearTasks();
            this.activity.pageRendererC.release(true);
        }
        if (this.activity.pageView != null) {
            this.activity.pageView.destroyCore();
        }
        Log.e("ww", "------------>::core onDestoy");
    }
}
