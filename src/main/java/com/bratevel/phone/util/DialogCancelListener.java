/*
 * Click handler that closes a dialog and then reports the cancellation to a DialogCallback.
 */
package com.bratevel.phone.util;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final DialogCallback callback;

    DialogCancelListener(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first means onCancel runs with the dialog already closed.
        dialog.dismiss();
        callback.onCancel();
    }
}
