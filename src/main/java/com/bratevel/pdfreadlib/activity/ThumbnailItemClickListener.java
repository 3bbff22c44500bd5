/*
 * Handles a tap on the thumbnail strip. A position other than the adapter's current one is
 * selected and becomes pageView's current page. Tapping the current item does nothing.
 */
package com.bratevel.pdfreadlib.activity;

import android.view.View;
import android.widget.AdapterView;

final class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {
    final MuPDFActivity activity;

    ThumbnailItemClickListener(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.horizontalAdapter.getCurrentPosition() != position) {
            this.activity.selectThumbnail(position);
            this.activity.pageView.setCurrentPage(position);
        }
    }
}
