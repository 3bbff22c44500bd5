/*
 * Jumps to a fixed page index by sending message 99, which MuPDFHandler handles by moving pageView
 * and reloading bookmarks, then hides the controls.
 */
package com.bratevel.pdfreadlib.activity;

import android.os.Message;
import android.view.View;

public final class PageClickListener implements View.OnClickListener {
    final MuPDFActivity activity;
    private int pageIndex;

    public PageClickListener(MuPDFActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onClick(View v) {
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 99;
        msg.arg1 = this.pageIndex;
        this.activity.handler.sendMessage(msg);
        this.activity.hideControls();
    }
}
