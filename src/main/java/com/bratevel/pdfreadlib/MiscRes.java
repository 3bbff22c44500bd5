/*
 * Holds two raw resource ids under button-named constants.
 */
package com.bratevel.pdfreadlib;

public final class MiscRes {
	public final static int buttonOk = 2131296576;
	public final static int buttonCancel = 2131296577;
}
