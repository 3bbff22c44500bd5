/*
 * Tears down the reader's rendering when run: each of the three renderers that exists has its
 * queued tasks cleared and is then released, and after them the page view destroys its core.
 */
package com.bratevel.pdfreadlib.activity;

import android.util.Log;

final class CoreDestroyThread extends Thread {
    final MuPDFActivity activity;

    CoreDestroyThread(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.barRenderer != null) {
            this.activity.barRenderer.clearTasks();
            this.activity.barRenderer.release(true);
        }
        if (this.activity.markRenderer != null) {
            this.activity.markRenderer.clearTasks();
            this.activity.markRenderer.release(true);
        }
        if (this.activity.pageRenderer != null) {
            this.activity.pageRenderer.clearTasks();
            this.activity.pageRenderer.release(true);
        }
        // The core is destroyed last, after every existing renderer has been released.
        if (this.activity.pageView != null) {
            this.activity.pageView.destroyCore();
        }
        Log.e("ww", "------------>::core onDestoy");
    }
}
