/*
 * When a dialog is confirmed, stores false under horizontalRead in the private pdfread
 * preferences.
 */
package com.bratevel.pdfreadlib.activity;

import android.content.Context;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class HorizontalReadResetTask extends ConfirmCallback {
    final MuPDFActivity activity;

    HorizontalReadResetTask(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        this.activity.self
                .getSharedPreferences("pdfread", Context.MODE_PRIVATE)
                .edit().putBoolean("horizontalRead", false)
                .commit();
    }
}
