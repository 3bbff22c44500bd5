/*
 * Dispatches taps on the bookshelf title bar by view id: edit toggle, QR scan, order popup,
 * download manager and local search.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Intent;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.DownloadActivity;

final class TitleClickListener implements View.OnClickListener
{
	final BookselfFragment fragment;

	TitleClickListener(BookselfFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_tv:// 编辑按钮
				// The mode is inferred from the label text: if it shows the edit string, editing
				// is off and the tap turns it on. BookselfGridAdapter.onEditModeChanged sets the
				// same label.
				if (this.fragment.titleLeftTv.getText().equals(this.fragment.getString(R.string.edit)))
				{
					this.fragment.titleLeftTv.setText(R.string.finish);
					this.fragment.bookAdapter.setEditMode(true);
				}
				else
				{
					this.fragment.titleLeftTv.setText(R.string.edit);
					this.fragment.bookAdapter.setEditMode(false);
				}
				break;
			case R.id.title_left_iv:// 二维码扫描按钮
				BookselfFragment.startScan(this.fragment);
				break;
			case R.id.title_middle_tv:// 标题的下拉按钮
				BookselfFragment.toggleOrderPopup(this.fragment);
				break;
			case R.id.title_download_iv:// 下载管理按钮
				// Request code 101 makes onActivityResult reload the shelf when the download
				// manager returns.
				this.fragment.startActivityForResult(new Intent(this.fragment.hostActivity, DownloadActivity.class), 101);
				break;
			case R.id.title_right_iv:// 本地搜索按钮
				this.fragment.searchDialog.showDialog();
				break;
		}
	}
}
