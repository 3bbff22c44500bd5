/*
 * Saves the folder name on any editor action from the name field, whatever the action id or event.
 * It returns true so the action counts as handled.
 */
package com.bratevel.phone.fragment.bookself;

import android.view.KeyEvent;
import android.widget.TextView;

final class FolderEditorActionListener implements TextView.OnEditorActionListener
{
	final FolderActivity folderActivity;

	FolderEditorActionListener(FolderActivity folderActivity)
	{
		this.folderActivity = folderActivity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		FolderActivity.saveFolderName(this.folderActivity);
		return true;
	}
}
