/*
 * Cancel button handler that only dismisses the owner's dialog, skipping the call when none
 * exists.
 */
package com.bratevel.common.update;

import android.view.View;

final class DismissListener implements
        android.view.View.OnClickListener
{
    DismissListener(UpdateDialog updateDialog)
    {
        owner = updateDialog;
    }

    public final void onClick(View v)
    {
        if (owner.dialog != null)
        {
            owner.dialog.dismiss();
        }
    }

    final UpdateDialog owner;
}
