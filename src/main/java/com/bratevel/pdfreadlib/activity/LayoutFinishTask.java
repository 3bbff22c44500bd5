package com.bratevel.pdfreadlib.activity;

/**
 * Finishes layout on the handler. initViews runs only if a core was opened and the screen is not closing.
 */
final class LayoutFinishTask implements Runnable {
    final LayoutPostTask parent;

    LayoutFinishTask(LayoutPostTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        this.parent.activity.initCore();
        // initCore finishes the screen on a file it cannot read; then no views are set up.
        if (this.parent.activity.muPdfCore != null && !this.parent.activity.isFinishing()) {
            this.parent.activity.initViews();
            if (this.parent.activity.markRenderer == null) {
            }
        }
    }
}
