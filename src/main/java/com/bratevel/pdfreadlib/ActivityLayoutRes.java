package com.bratevel.pdfreadlib;

import com.bratevel.mobileforcamera.reader.R;

/** Layouts of the reader screen and its mark list rows. */
public final class ActivityLayoutRes {
	/**
	 * Layouts come from the reader app's R class, not from this package.
	 */
	public static final int activityMuPdf = R.layout.pdf_activity_mupdf;
	public static final int markItem = R.layout.pdf_mark_item;
}
