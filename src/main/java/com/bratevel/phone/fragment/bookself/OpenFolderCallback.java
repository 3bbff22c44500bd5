/*
 * Confirm handler for the newest-issue prompt in FolderActivity. Confirming opens that issue with
 * type 0, as BookselfFragment does for magazine QR links; cancelling keeps the base behavior.
 */
package com.bratevel.phone.fragment.bookself;

import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class OpenFolderCallback extends ConfirmCallback
{
	final String magId;
	final FolderActivity folderActivity;// 所属Activity

	OpenFolderCallback(FolderActivity folderActivity, String magId)
	{
		this.folderActivity = folderActivity;
		this.magId = magId;
	}

	@Override
	public final void onConfirm()
	{
		ActivityLauncher.openPushArticle(this.folderActivity.activity, this.magId, 0);
	}
}
