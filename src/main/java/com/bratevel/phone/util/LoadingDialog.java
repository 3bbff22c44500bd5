/*
 * Cancelable dialog with a spinning RingView; show starts the spin and the dismiss listener stops
 * it.
 */
package com.bratevel.phone.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pull.view.RingView;

public final class LoadingDialog {
    RingView loadingView;
    public Dialog dialog;

    public LoadingDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_load, null);
        loadingView = (RingView) contentView.findViewById(R.id.pw_loading_ringview);
        Dialog dialog = new Dialog(context, R.style.commondialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new LoadingDismissListener(this));
        this.dialog = dialog;
    }

    public final void show() {
        // Calling show while the dialog is already visible does nothing, so the spin is not
        // restarted.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            loadingView.startSpin();
        }
    }

    public final void hide() {
        // Both hide and a back-press cancel end in a dismiss, so either path reaches
        // LoadingDismissListener, which stops the spin.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
