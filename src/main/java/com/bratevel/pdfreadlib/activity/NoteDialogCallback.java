/*
 * Handles a note dialog opened for one page. Cancel only closes the dialog. Save stores the note
 * for that page under magId, reloads the bookmark list from readingRecord, and then closes the
 * dialog.
 */
package com.bratevel.pdfreadlib.activity;

import com.bratevel.pdfreadlib.view.mupdf.OptionDialog;
import com.bratevel.pdfreadlib.view.mupdf.NoteDialogListener;

final class NoteDialogCallback implements NoteDialogListener {
    final MuPDFActivity activity;
    final OptionDialog dialog;
    final int pageIndex;

    NoteDialogCallback(MuPDFActivity activity, OptionDialog dialog, int pageIndex) {
        this.activity = activity;
        this.dialog = dialog;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }

    @Override
    public final void onSave(String note) {
        // pageIndex is fixed at construction, and the reload that follows makes the new note show
        // in the rows.
        this.activity.readingRecord.updateNote(this.activity.magId, pageIndex, note);
        this.activity.markListAdapter.setMarks(this.activity.readingRecord.getBookmarks(this.activity.magId));
        dialog.dismiss();
    }
}
