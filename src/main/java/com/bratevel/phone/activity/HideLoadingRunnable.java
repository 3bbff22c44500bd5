/*
 * Clears the loading state of the task's page in readView, then asks the activity to cancel that
 * page's load.
 */
package com.bratevel.phone.activity;

final class HideLoadingRunnable implements Runnable {
    final ImageLoadRunnable task;

    HideLoadingRunnable(ImageLoadRunnable task) {
        this.task = task;
    }

    public final void run() {
        task.activity.readView.setPageLoading(task.position, false);
        task.activity.cancelLoad(task.position);
    }
}
