package com.bratevel.pdfreadlib.activity;

import android.content.Context;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.view.reader.widget.ReaderView;

/** The online reader's page view: each page is opened from its downloaded file. */
final class OnlineReaderPageView extends ReaderView {
    final OnlineReaderActivity activity;

    OnlineReaderPageView(OnlineReaderActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final MuPDFCore openPage(int index) {
        return activity.loadCore(index);
    }
}
