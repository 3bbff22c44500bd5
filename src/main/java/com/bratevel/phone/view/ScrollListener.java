package com.bratevel.phone.view;

import com.bratevel.pdfreadlib.view.mupdf.TwoWayView;

/**
 * Scroll events of a TwoWayView: the item count once the last item is in sight, and each change
 * of scroll state.
 */
public interface ScrollListener {
	void onFirstVisible(int totalItemCount);

	void onScrollStateChanged(TwoWayView view, int scrollState);
}
