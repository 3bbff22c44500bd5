/*
 * Loads the core for filePath onto the activity, then posts LayoutFinishTask so layout finishes on
 * the handler's thread.
 */
package com.bratevel.pdfreadlib.activity;

final class LayoutPostTask implements Runnable {
    final MuPDFActivity activity;

    LayoutPostTask(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.muPdfCore = this.activity.loadCore(this.activity.filePath);
        this.activity.handler.post(new LayoutFinishTask(this));
    }
}
