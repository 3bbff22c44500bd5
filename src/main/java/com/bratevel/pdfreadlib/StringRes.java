package com.bratevel.pdfreadlib;

/**
 * Raw string resource ids; they must match the packaging app's generated ids.
 */
public final class StringRes {
	public final static int labelAddNote = 2131099793;
	public final static int labelSinglePage = 2131099794;
	public final static int labelNext = 2131099796;
	public final static int labelDoublePage = 2131099797;
}
