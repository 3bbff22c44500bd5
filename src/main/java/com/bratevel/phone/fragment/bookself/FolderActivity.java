/*
 * Shows the magazines of one folder in a grid and lets the folder be renamed. onCreate reads
 * folderId, folderName, an optional newestMagId and the canDrag flag from the starting intent,
 * binds the views and loads the list. refreshFolderList reloads the list on every resume and
 * whenever FolderGridAdapter reports changed items. Renaming switches between the name label and
 * an edit field; FolderClickListener and FolderEditorActionListener drive it and saveFolderName
 * stores it. canDrag both enables dragging in the adapter and decides whether tapping the name
 * starts an edit.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookshelfAdapter;
import com.bratevel.phone.base.BaseActivity;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.InputUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.BookselfGridView;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;

import java.util.List;

public class FolderActivity extends BaseActivity {
	String folderId;
	private String folderName;
	MagazineDao dataManager;
	// 控件
	private View topLayout;
	TextView folderNameTv;
	EditText folderNameEt;
	private Button ensureBtn;
	View editParentLayout;
	private BookselfGridView folderGrid;
	private TextView emptyFolderTv;
	private BookshelfAdapter folderAdapter;
	View.OnClickListener clickListener = new FolderClickListener(this);

	/**
	 * Always sorts with rank 1 and gives every item viewType 0, so folder entries never take the
	 * other view types the shelf assigns.
	 */
	final void refreshFolderList() {
		List<ArticleFile> magList = this.dataManager.listFolderMagazinesSorted(
				this.folderId, 1);
		// An empty folder shows the empty-folder label but still passes the empty list to the
		// adapter.
		if (magList.isEmpty()) {
			this.emptyFolderTv.setVisibility(View.VISIBLE);
		} else {
			this.emptyFolderTv.setVisibility(View.GONE);
		}
		for (ArticleFile mag : magList) {
			mag.viewType = 0;
		}
		this.folderAdapter.setItems(magList);
	}

	static void saveFolderName(FolderActivity folderActivity) {
		String title = folderActivity.folderNameEt.getText().toString();
		// An empty name is refused with a toast and the edit field stays open. Otherwise the label
		// is swapped back in, the new name is stored under folderId and shown, and the keyboard is
		// hidden.
		if (TextUtils.isEmpty(title)) {
			ToastUtil.showToast(folderActivity.activity, R.string.folder_name_no_null);
		} else {
			folderActivity.editParentLayout.setVisibility(View.GONE);
			folderActivity.folderNameTv.setVisibility(View.VISIBLE);
			folderActivity.dataManager.updateFolderName(folderActivity.folderId, title);
			folderActivity.folderNameTv.setText(title);
			// 隐藏输入框
			InputUtil.hideInput(folderActivity.activity, folderActivity.folderNameEt);
		}
	}

	private boolean canDrag;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides in from the bottom; finish plays the matching slide-out.
		overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
		initLayout();
		Intent intent = this.getIntent();
		// 读取intent参数
		this.folderId = intent.getStringExtra("folderId");
		folderName = intent.getStringExtra("folderName");
		String newestMagId = intent.getStringExtra("newestMagId");
		dialog = new ConfirmDialog(this.activity);
		// With a newestMagId extra, the user is asked at once whether to open that issue, and
		// OpenFolderCallback opens it on confirm. The prompt uses folderName, so folderName is
		// read before this point.
		if (!TextUtils.isEmpty(newestMagId)) {
			dialog.show("新一期<<" + this.folderName + ">>已经上线，是否查看？", "查看", "取消",
					new OpenFolderCallback(this, newestMagId));
		}
		// Defaults to false, which keeps the grid static and the name read-only.
		this.canDrag = intent.getBooleanExtra("canDrag", false);
		this.dataManager = MagazineDao.getInstance();
		this.topLayout = this.findViewById(R.id.at_folder_top_layout);
		this.folderNameTv = (TextView) this
				.findViewById(R.id.at_folder_name_tv);
		this.folderNameTv.setText(folderName);
		this.folderNameEt = (EditText) this.findViewById(R.id.at_folder_et);
		this.ensureBtn = (Button) this.findViewById(R.id.at_ensure_btn);
		this.editParentLayout = this
				.findViewById(R.id.at_edit_parant_ll);
		this.folderGrid = (BookselfGridView) this
				.findViewById(R.id.at_folder_gv);
		this.emptyFolderTv = (TextView) this
				.findViewById(R.id.at_empty_folder_show_tv);
		this.folderAdapter = new FolderGridAdapter(this, this, this.folderGrid,
				this.canDrag);
		this.folderGrid.setAdapter(this.folderAdapter);
		this.topLayout.setOnClickListener(this.clickListener);
		// Name editing is reachable only when dragging is allowed.
		if (this.canDrag) {
			this.folderNameTv.setOnClickListener(this.clickListener);
		}
		// refreshFolderList needs folderId, dataManager, emptyFolderTv and folderAdapter, all of
		// which are set above.
		this.refreshFolderList();
		this.folderNameEt
				.setOnEditorActionListener(new FolderEditorActionListener(this));
		this.ensureBtn.setOnClickListener(this.clickListener);
	}

	private ConfirmDialog dialog;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each return, so changes made in screens opened from the grid show up.
		this.refreshFolderList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.folderAdapter.release();
	}
}
