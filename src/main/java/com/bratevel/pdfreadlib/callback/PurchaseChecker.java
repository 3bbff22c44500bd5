package com.bratevel.pdfreadlib.callback;

/** Tells the reader whether the user has bought an issue. */
public interface PurchaseChecker {
	/**
	 * Called with the issue's id; true means the user has bought it.
	 */
	boolean check(String id);
}
