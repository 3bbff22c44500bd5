package com.bratevel.phone.util;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog first, then calls onConfirm. A null callback only dismisses.
 */
final class CancelClickListener implements View.OnClickListener {

    CancelClickListener(Dialog dialog1, DialogCallback listener1) {
        dialog = dialog1;
        listener = listener1;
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
