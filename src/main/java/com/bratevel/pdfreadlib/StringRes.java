package com.bratevel.pdfreadlib;

import com.bratevel.mobileforcamera.reader.R;

/**
 * String resource ids of the reader screen; a raw one must match the generated id.
 */
public final class StringRes {
	public final static int labelAddNote = R.string.pdf_label_prev;
	public final static int labelSinglePage = R.string.pdf_label_single_page;
	public final static int labelNext = 2131099796;
	public final static int labelDoublePage = R.string.pdf_label_double_page;
}
