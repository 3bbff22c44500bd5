/*
 * Confirm handler for the scanned-link prompt. Confirming opens the stored URL in
 * AppBrowserActivity under the "url" extra. onCancel is overridden with an empty body, so
 * declining does nothing.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Intent;

import com.bratevel.phone.activity.AppBrowserActivity;
import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class UrlJumpCallback extends ConfirmCallback
{
	final BookselfFragment fragment;
	final String url;

	UrlJumpCallback(BookselfFragment fragment, String url)
	{
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public final void onConfirm()
	{
		super.onConfirm();
		Intent intent = new Intent(this.fragment.hostActivity, AppBrowserActivity.class);
		intent.putExtra("url", this.url);
		this.fragment.startActivity(intent);
	}

	@Override
	public final void onCancel()
	{
	}
}
