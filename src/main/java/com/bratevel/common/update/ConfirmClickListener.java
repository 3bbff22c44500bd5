/*
 * Confirm button handler: hands its url to the dialog and starts the download when the dialog
 * exists and the url is non-empty, then dismisses.
 */
package com.bratevel.common.update;

import android.text.TextUtils;
import android.view.View;

final class ConfirmClickListener implements
        android.view.View.OnClickListener
{
    ConfirmClickListener(UpdateDialog updateDialog, String url)
    {
        owner = updateDialog;
        this.url = url;
    }

    public final void onClick(View v)
    {
        if (owner.dialog != null && !TextUtils.isEmpty(url))
        {
            // startDownload reads owner.url, so it is set first.
            owner.url = url;
            owner.startDownload();
        }
        owner.dialog.dismiss();
    }

    final UpdateDialog owner;

    final String url;
}
