/*
 * Builds a row of three parts: a square preview image, an "n/total" label and a slider that
 * stretches to fill the rest, and passes slider moves to a PageLoadListener. The slider counts
 * screens from zero, while the label counts from one. A user drag redraws the preview and then
 * reports the screen through onProgress. scrollToPage loads the preview but reports nothing. The
 * seek bar gets its listener in initialize, so drags are not heard before that call.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The slide bar: a slider over the screens with a preview of the screen it points at. Sliding
 * reports the screen through onProgress.
 */
public class SlideView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	private final ImageView preview;
	private final TextView pageText;
	private final SeekBar seekBar;
	private PageLoadListener listener;
	private int maxPage;

	public SlideView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		preview = new ImageView(context);
		preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 48 density-independent pixels turned into pixels; at density 2.0 the preview is a
		// 96-pixel square.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		addView(preview, new LayoutParams(size, size));
		pageText = new TextView(context);
		pageText.setTextColor(Color.WHITE);
		addView(pageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		seekBar = new SeekBar(context);
		// Width 0 with weight 1 gives the slider whatever width the preview and the label leave
		// over.
		addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
		// Progress runs from 0, so 10 screens give a max of 9; a count of 0 is held at 0 rather
		// than -1.
		seekBar.setMax(Math.max(0, maxPage - 1));
	}

	/** The number of screens changed with the display mode. */
	public void updateMaxPage(int maxPage) {
		setMaxPage(maxPage);
		showPage(seekBar.getProgress());
	}

	public void initialize() {
		seekBar.setOnSeekBarChangeListener(this);
		showPage(seekBar.getProgress());
	}

	public void setOnSlideListener(PageLoadListener listener) {
		this.listener = listener;
		// The first preview is loaded only once setMaxPage has given a positive count.
		if (listener != null && maxPage > 0) {
			listener.loadBitmap(seekBar.getProgress(), preview);
		}
	}

	/** Moves the slider to a screen without reporting it. */
	public void scrollToPage(int page) {
		// A change made from code reaches onProgressChanged with fromUser false, so the label and
		// preview are updated here instead.
		seekBar.setProgress(page);
		showPage(page);
		if (listener != null) {
			listener.loadBitmap(page, preview);
		}
	}

	private void showPage(int page) {
		// Progress 0 with 12 screens shows "1/12".
		pageText.setText((page + 1) + "/" + maxPage);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			showPage(progress);
			if (listener != null) {
				// The preview is asked for before the screen is reported.
				listener.setPageBitmap(preview, progress);
				listener.onProgress(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
