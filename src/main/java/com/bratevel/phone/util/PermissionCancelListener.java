/*
 * Click handler for a permission dialog button: it dismisses the dialog first, then calls onCancel
 * on the callback when one was given.
 */
package com.bratevel.phone.util;

import android.app.Dialog;
import android.view.View;

final class PermissionCancelListener implements View.OnClickListener {

    PermissionCancelListener(Dialog dialog, DialogCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        if (listener != null){
            listener.onCancel();
        }
    }
    final Dialog dialog;
    final DialogCallback listener;
}
