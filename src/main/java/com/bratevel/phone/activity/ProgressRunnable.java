/*
 * Sets InitDataActivity's progress bar to a fixed value when run, so the update can be posted as a
 * Runnable.
 */
package com.bratevel.phone.activity;

final class ProgressRunnable implements Runnable {
    final InitDataActivity activity;
    final int progress;

    ProgressRunnable(InitDataActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    public final void run() {
        activity.progressBar.setProgress(progress);
    }
}
