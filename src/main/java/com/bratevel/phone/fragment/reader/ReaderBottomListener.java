/*
 * Routes the reader layout's bottom menu and double-tap events to the owning reader fragment:
 * exit, show the catalog, toggle scrolling on the layout, or open the font popup.
 */
package com.bratevel.phone.fragment.reader;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.BottomListener;

/*package*/final class ReaderBottomListener implements BottomListener {

    final ReaderFragmentCallbacks owner;

    /*package*/ReaderBottomListener(ReaderFragmentCallbacks fragment) {
        owner = fragment;
    }

    @Override
    public final void onDoubleTap() {
        // A double tap exits the reader, the same as the first menu entry.
        owner.exitReader();
    }

    @Override
    public final void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.menu_linear_one_rl :
                owner.exitReader();
                break;

            case R.id.menu_linear_jx_mulu_iv :
                owner.showCatalog();
                break;

            case R.id.menu_linear_three_rl :
                owner.readLayout.toggleScroll();
                break;

            case R.id.menu_linear_five_rl :
                owner.showFontPopup();
                break;

            default :
                break;
        }
    }
}
