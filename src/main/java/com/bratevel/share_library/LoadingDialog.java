/*
 * Wraps a cancelable themed Dialog that shows the loading layout. The share screen and WeChatShare
 * call showLoading and dismissLoading around slow work.
 */
package com.bratevel.share_library;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public final class LoadingDialog {
	public Dialog dialog;
	public LoadingDialog(Context context){
		View contentView = LayoutInflater.from(context).inflate(LayoutRes.loadingLayout, null);
		Dialog dialog = new Dialog(context, ThemeRes.dialogTheme);
		dialog.setContentView(contentView);
		dialog.setCancelable(true);
		this.dialog = dialog;
	}
	public final void showLoading(){
		// The isShowing checks turn repeated show or dismiss calls into no-ops, so listeners can
		// call them without tracking whether the dialog is up.
		if(dialog != null && !dialog.isShowing()){
			dialog.show();
		}
	}
	public final void dismissLoading(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
