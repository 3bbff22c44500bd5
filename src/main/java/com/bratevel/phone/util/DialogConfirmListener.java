/*
 * Click handler that closes a dialog and then reports the confirmation to a DialogCallback.
 */
package com.bratevel.phone.util;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final DialogCallback callback;

    DialogConfirmListener(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before onConfirm, so the callback sees it already closed and may
        // show another one.
        dialog.dismiss();
        callback.onConfirm();
    }
}
