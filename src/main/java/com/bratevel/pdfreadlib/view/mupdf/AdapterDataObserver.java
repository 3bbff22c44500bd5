/*
 * Keeps a TwoWayView in step with its adapter. On a change it records the old and new item counts,
 * then either restores a saved state or remembers the sync state. On invalidation it saves the
 * state when ids are stable, zeroes the count and clears both the current and the next selection.
 * Both paths end with a focus check and a new layout.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class AdapterDataObserver extends DataSetObserver {
    final TwoWayView view;
    /**
     * Set only in onInvalidated when ids are stable. It is used once, by the next onChanged in
     * which the count goes from 0 to more than 0, and is then cleared.
     */
    private Parcelable savedState;

    AdapterDataObserver(TwoWayView view) {
        this.savedState = null;
        this.view = view;
    }

    @Override
    public final void onChanged() {
        view.markDataChanged();
        view.oldItemCount = view.itemCount;
        view.itemCount = view.currentAdapter().getCount();
        if (view.hasStableIds && this.savedState != null && view.oldItemCount == 0 && view.itemCount > 0) {
            view.onRestoreInstanceState(this.savedState);
            this.savedState = null;
        } else {
            view.rememberSyncState();
        }
        view.checkFocus();
        view.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        view.markDataChanged();
        if (view.hasStableIds) {
            this.savedState = view.onSaveInstanceState();
        }
        view.oldItemCount = view.itemCount;
        view.itemCount = 0;
        view.resetSelectedPosition();
        view.resetSelectedRowId();
        view.resetNextSelectedPosition();
        view.resetNextSelectedRowId();
        view.cancelSync();
        view.checkFocus();
        view.requestLayout();
    }
}
