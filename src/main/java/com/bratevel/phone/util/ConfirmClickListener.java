package com.bratevel.phone.util;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog first, then calls onCancel. A null callback only dismisses.
 */
final class ConfirmClickListener implements View.OnClickListener {

    ConfirmClickListener(Dialog dialog1, DialogCallback listener2) {
        dialog = dialog1;
        listener = listener2;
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
