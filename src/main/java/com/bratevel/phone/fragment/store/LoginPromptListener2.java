package com.bratevel.phone.fragment.store;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class LoginPromptListener2 extends ConfirmCallback {
    final BookDetailFragment fragment;

    LoginPromptListener2(BookDetailFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public final void onConfirm() {
        //登录
        fragment.requestLogin();
    }
}
