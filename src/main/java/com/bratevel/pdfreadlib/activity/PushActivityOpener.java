/*
 * On confirmation, starts PushFActivity by class name with flag 0 and the document id as extras.
 */
package com.bratevel.pdfreadlib.activity;

import android.content.Intent;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class PushActivityOpener extends ConfirmCallback {
    final MuPDFActivity activity;
    final String docId;

    PushActivityOpener(MuPDFActivity activity, String docId) {
        this.activity = activity;
        this.docId = docId;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent();
        // Naming the class by string needs no compile-time reference, but startActivity throws
        // ActivityNotFoundException if no such activity is declared in the app.
        intent.setClassName(this.activity.self, "com.bratevel.phone.activity.PushFActivity");
        intent.putExtra("flag", 0);
        intent.putExtra("id", docId);
        this.activity.startActivity(intent);
    }
}
