/*
 * Stops the loading ring when its dialog closes, whether through hide or through cancel.
 */
package com.bratevel.phone.util;

import android.content.DialogInterface;
import android.util.Log;

final class LoadingDismissListener implements DialogInterface.OnDismissListener {
    final LoadingDialog owner;

    LoadingDismissListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.loadingView.stopSpin();
        // Logs each dismissal at error level under the tag "msg".
        Log.e("msg", "ondismiss....");
    }
}
