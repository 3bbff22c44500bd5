/*
 * Overrides only onBack, passing it to the host's onBackPressed.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

final class RatingBackListener extends BaseListener {
    private final FragmentStackFragment host;

    RatingBackListener(FragmentStackFragment host) {
        this.host = host;
    }

    @Override
    public final void onBack() {
        host.onBackPressed();
    }
}
