/*
 * Click handler for the folder screen. A tap on the top area saves or closes, the confirm button
 * saves, and a tap on the name label opens name editing.
 */
package com.bratevel.phone.fragment.bookself;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

final class FolderClickListener implements View.OnClickListener
{
	final FolderActivity folderActivity;

	FolderClickListener(FolderActivity folderActivity)
	{
		this.folderActivity = folderActivity;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.at_folder_top_layout:
				// With the edit row visible, a tap here saves instead of closing. With an empty
				// name, saveFolderName only shows a toast and the screen stays open.
				if (this.folderActivity.editParentLayout.getVisibility() == View.VISIBLE)
				{
					// 编辑开着，触摸其它地方时保存名称
					FolderActivity.saveFolderName(this.folderActivity);
				}
				else
				{
					this.folderActivity.finish();
				}
				break;
			case R.id.at_ensure_btn:
				FolderActivity.saveFolderName(this.folderActivity);
				break;
			case R.id.at_folder_name_tv:
				// Starts editing with the current label text prefilled. This case is reachable
				// only when canDrag set the listener on the label.
				this.folderActivity.editParentLayout.setVisibility(View.VISIBLE);
				this.folderActivity.folderNameTv.setVisibility(View.GONE);
				this.folderActivity.folderNameEt.setText(this.folderActivity.folderNameTv.getText());
				break;
		}
	}
}
