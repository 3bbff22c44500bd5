/*
 * The confirm callback for the login prompt from showLoginDialog. Confirming asks the fragment to
 * start the login.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class BookLoginPromptListener extends ConfirmCallback {
    final BookDetailFragment fragment;

    BookLoginPromptListener(BookDetailFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public final void onConfirm() {
        //登录
        fragment.requestLogin();
    }
}
