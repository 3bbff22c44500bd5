/*
 * Confirm and cancel hooks, each run after the listener dismisses the dialog.
 */
package com.bratevel.phone.util;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
