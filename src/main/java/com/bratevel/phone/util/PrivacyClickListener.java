/*
 * Click handler that opens the fixed privacy-policy page through ActivityLauncher.openBrowser,
 * using the stored Context.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.view.View;

final class PrivacyClickListener implements View.OnClickListener {
    final Context context;

    PrivacyClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        ActivityLauncher.openBrowser(context, "http://iphone.vendor.example/privacy");
    }
}
