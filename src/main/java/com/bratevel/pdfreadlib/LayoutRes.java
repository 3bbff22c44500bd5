/*
 * Holds three raw layout resource ids as named integer constants.
 */
package com.bratevel.pdfreadlib;

public final class LayoutRes {
	static public final int layoutOne = 2131492931;
	static public final int layoutTwo = 2131492932;
	static public final int layoutThree = 2131492933;
}
