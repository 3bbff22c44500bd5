package com.bratevel.pdfreadlib.view.mupdf;

/**
 * Loads the renderer's native library. The renderer here is the MuPDF stand-in in Java, which
 * needs none, so there is nothing to load.
 */
public final class LibraryLoader {
	private LibraryLoader() {
	}

	/**
	 * Has no effect, so calling it more than once changes nothing.
	 */
	public static void load() {
	}
}
