/*
 * Back-only callback for the in-app browser page that PushFragment builds for flag 3; back calls
 * the host's onBackPressed.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

final class BrowserBackListener extends BaseListener {
    private final FragmentStackFragment host;

    BrowserBackListener(FragmentStackFragment host) {
        this.host = host;
    }

    @Override
    public final void onBack() {
        host.onBackPressed();
    }
}
