package com.bratevel.pdfreadlib.view.mupdf;

/** Answer of the note dialog. */
public interface NoteDialogListener {
	void onCancel();

	/**
	 * Gets the text exactly as typed, which may be empty.
	 */
	void onSave(String note);
}
