/*
 * Marks the task's page as loading in readView; posted at the start of each load.
 */
package com.bratevel.phone.activity;

final class ShowLoadingRunnable implements Runnable {
    final ImageLoadRunnable task;

    ShowLoadingRunnable(ImageLoadRunnable task) {
        this.task = task;
    }

    public final void run() {
        task.activity.readView.setPageLoading(task.position, true);
    }
}
