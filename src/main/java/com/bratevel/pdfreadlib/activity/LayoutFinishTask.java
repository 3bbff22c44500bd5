package com.bratevel.pdfreadlib.activity;

/**
 * Finishes layout on the handler. access$6900 runs only if a core was opened.
 */
final class LayoutFinishTask implements Runnable {
    final LayoutPostTask parent;

    LayoutFinishTask(LayoutPostTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        MuPDFActivity.access$6800(this.parent.activity);
        if (this.parent.activity.muPdfCore != null) {
            MuPDFActivity.access$6900(this.parent.activity);
            if (this.parent.activity.pageRendererB == null) {
            }
        }
    }
}
