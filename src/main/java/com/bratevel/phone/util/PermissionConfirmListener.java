/*
 * Click handler for a permission dialog button: it dismisses the dialog first, then calls
 * onConfirm on the callback when one was given.
 */
package com.bratevel.phone.util;

import android.app.Dialog;
import android.view.View;

final class PermissionConfirmListener implements View.OnClickListener {

    PermissionConfirmListener(Dialog dialog, DialogCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        if (listener != null){
            listener.onConfirm();
        }
    }
    final Dialog dialog;
    final DialogCallback listener;
}
