/*
 * Runs the home bookshelf page. It lists locally stored magazines from MagazineDao in the user's
 * chosen order, hands them to a grid adapter, and syncs newer issues from the server in a
 * background task. The title bar wires a scan button, an order drop-down, download management,
 * local search and an edit toggle through one shared click listener. The scan and download screens
 * report back through onActivityResult. The chosen order lives in rankType, which onCreate reads
 * from SharedPreferences and the order popup rewrites. refreshList and refreshBooks rely on the
 * DAO and API client set in onCreate and on the adapter set in initViews.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookshelfAdapter;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.SearchDialog;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.BookselfGridView;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.zxing.activity.CaptureActivity;

import java.util.List;

public final class BookselfFragment extends BaseFragment
{
	/**
	 * Handler used by PopupDismissListener to clear orderPopupShowing 500 ms after the popup
	 * closes.
	 */
	Handler handler = new Handler();
	/**
	 * Passed to listMagazinesSorted. The order popup sets 1 for the brand option and 2 for the
	 * price option, and onCreate restores the saved value.
	 */
	int rankType = 1;// 默认为1 先按品牌排序
	/**
	 * Request code for CaptureActivity, which onActivityResult matches. The download manager uses
	 * the literal 101 from TitleClickListener instead.
	 */
	private final int scanRequestCode = 10000;
	// View
	ImageView titleLeftIv;
	View titleLayout;
	TextView titleLeftTv;
	private TextView titleMiddleTv;
	private ImageView titleDownloadIv;
	private ImageView titleRightIv;
	private BookselfGridView bookGrid;
	/**
	 * One listener serves all five title views and branches on the view id.
	 */
	private View.OnClickListener clickListener = new TitleClickListener(this);
	// Dialog
	private ConfirmDialog confirmDialog;
	PopupWindow orderPopup;
	/**
	 * True from showing until 500 ms after dismissal. toggleOrderPopup reads it to choose between
	 * dismissing and building a new popup.
	 */
	boolean orderPopupShowing;
	// Adapter
	BookshelfAdapter bookAdapter;
	// 数据
	MagazineDao dataManager;
	SearchDialog searchDialog;
	// 其他
	AsyncTask refreshTask;
	ApiClient apiClient;

	/**
	 * Only the scan request with result code CaptureActivity.RESULT_SCANNED is handled here. The text after the last "=" is
	 * taken as the item id, and the prefix or suffix of the full content decides what is opened.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 下载管理返回：删除或下载完成的期刊要重新列出
		if (requestCode == 101)
		{
			// Code 101 is the download manager started by TitleClickListener. The list is reloaded
			// whatever the result code is.
			this.refreshList();
		}
		// 二维码扫描
		if (requestCode == this.scanRequestCode && resultCode == CaptureActivity.RESULT_SCANNED)
		{
			// The scanner's text comes back under the "result" extra.
			String content = data.getStringExtra("result");
			if (!TextUtils.isEmpty(content))
			{
				// Worked example: for "x?id=42" the last "=" is at index 4, so loc is 5 and id is
				// "42". With no "=", lastIndexOf gives -1, loc becomes 0 and id is the whole
				// content.
				int loc = content.lastIndexOf("=") + 1;
				String id = content.substring(loc == -1 ? 0 : loc, content.length());
				if (!TextUtils.isEmpty(id))
				{
					if (!TextUtils.isEmpty(id) && content.startsWith("http://public.reader.example/v1/Qr/magazine"))
					{
						ActivityLauncher.openPushArticle(this.hostActivity, id, 0);
					}
					else if (!TextUtils.isEmpty(id) && content.startsWith("http://public.reader.example/v1/Qr/book"))
					{
						ActivityLauncher.openPushArticle(this.hostActivity, id, 1);
					}
					else if (content.endsWith(".apk"))
					{
						ActivityLauncher.openUrl(this.hostActivity, content);
					}
					else if (content.startsWith("http://") || content.startsWith("www."))
					{
						// Other web links need the user's confirmation, and UrlJumpCallback opens
						// them in the in-app browser. Content matching none of the branches is
						// ignored.
						this.confirmDialog.show("是否要跳转至：" + content, "确定", "取消", new UrlJumpCallback(this, content));
					}
				}
			}
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		com.a.a.b.a().a(permissions, grantResults);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Both run on every view creation: the local list loads at once, then the server sync,
		// which rebuilds the list again only when it finds updates.
		this.refreshList();
		this.refreshBooks();
	}

	@Override
	public final void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			// Showing the page again rereads local data and starts a fresh sync, cancelling one
			// that is still running.
			this.refreshList();
			this.refreshBooks();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.dataManager = MagazineDao.getInstance();
		this.apiClient = ApiClient.getInstance(hostActivity);
		this.searchDialog = new ShelfSearchDialog(this, this.hostActivity);
		SharedPreferences preferences = this.hostActivity.getSharedPreferences("bookself_rank", Context.MODE_PRIVATE);
		// RankOptionClickListener writes the same "bookself_rank" file and "home_rank" key. A
		// missing value falls back to brand order 1.
		this.rankType = preferences.getInt("home_rank", 1);
		this.confirmDialog = new ConfirmDialog(this.hostActivity);
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		if (this.orderPopup != null)
		{
			// Closes an open order popup so its window does not outlive the view it drops down
			// from.
			this.orderPopup.dismiss();
		}
	}

	/**
	 * The grid adapter lives as long as this page (its view is kept), so its download listener is
	 * removed only here.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		this.bookAdapter.release();
	}

	@Override
	public final View createView()
	{
		return this.inflater.inflate(R.layout.fragment_bookselfhome, null);
	}

	@Override
	public final void initViews()
	{
		super.initViews();
		this.titleLeftTv = (TextView) this.findViewById(R.id.title_left_tv);
		this.titleLeftIv = (ImageView) this.findViewById(R.id.title_left_iv);
		this.titleLayout = this.findViewById(R.id.fr_booksefl_title_layout);
		this.titleMiddleTv = (TextView) this.findViewById(R.id.title_middle_tv);
		this.titleDownloadIv = (ImageView) this.findViewById(R.id.title_download_iv);
		this.titleRightIv = (ImageView) this.findViewById(R.id.title_right_iv);
		this.titleLeftTv.setOnClickListener(this.clickListener);
		this.titleLeftIv.setOnClickListener(this.clickListener);
		this.titleMiddleTv.setOnClickListener(this.clickListener);
		this.titleDownloadIv.setOnClickListener(this.clickListener);
		this.titleRightIv.setOnClickListener(this.clickListener);
		this.bookGrid = (BookselfGridView) this.findViewById(R.id.fr_bookself_gv);
		this.bookAdapter = new BookselfGridAdapter(this, this.hostActivity, this.bookGrid);
		this.bookGrid.setAdapter(this.bookAdapter);
	}

	/**
	 * The row kind (viewType) of each item depends on its folder count. A count of 1 with an id
	 * gives 1 in a user folder (folderType 1), otherwise 0. A count above 1, or no id, gives 1. A count of 0 with an
	 * id gives 2.
	 */
	final void refreshList()
	{
		// Called from onViewCreated, onHiddenChanged, onActivityResult, the adapter's
		// onItemsChanged, the rank popup and a successful sync. Each call rebuilds the whole list
		// in the current rankType order.
		List<ArticleFile> magList = this.dataManager.listMagazinesSorted(this.rankType);
		for (ArticleFile mag : magList)
		{
			// Each item's folder is counted separately, so the DAO is queried once per listed
			// item.
			int bookCount = this.dataManager.countFolderMagazines(mag.folderId);
			if (bookCount == 1 && !TextUtils.isEmpty(mag.id))
			{
				if (mag.folderType == 1)
				{
					mag.viewType = 1;
				}
				else
				{
					mag.viewType = 0;
				}
			}
			else if (bookCount > 1 || TextUtils.isEmpty(mag.id))
			{
				mag.viewType = 1;
			}
			else
			{
				mag.viewType = 2;
			}
		}
		// A placeholder entry with folderId "dd" and viewType 2 is always appended last, so the list
		// is never empty.
		ArticleFile add = new ArticleFile();
		add.folderId = "dd";
		add.viewType = 2;
		magList.add(add);
		this.bookAdapter.setItems(magList);
	}

	private void refreshBooks()
	{
		UserInfoPrefs.getVipStatus(this.hostActivity);
		if (this.refreshTask != null)
		{
			// Only the newest sync is left running; a cancelled task does not rebuild the list.
			this.refreshTask.cancel(true);
		}
		this.refreshTask = new SyncBooksTask(this);
		this.refreshTask.execute();
	}

	static void startScan(BookselfFragment fragment)
	{
		Intent intent = new Intent(fragment.hostActivity, CaptureActivity.class);
		// CaptureActivity receives a "tag" extra of 0.
		intent.putExtra("tag", 0);
		fragment.startActivityForResult(intent, fragment.scanRequestCode);
	}

	static void toggleOrderPopup(BookselfFragment fragment)
	{
		// While the flag is still true, a tap only dismisses. Because the flag is cleared 500 ms
		// after dismissal, a title tap that closed the popup as an outside touch finds the flag
		// still true and does not reopen it at once.
		if (fragment.orderPopupShowing)
		{
			fragment.orderPopup.dismiss();
		}
		else
		{
			// A new popup and content view are built on every opening, so the highlighted option
			// always matches the current rankType.
			fragment.orderPopup = new PopupWindow(fragment.hostActivity);
			View view = fragment.inflater.inflate(R.layout.view_bookself_order, null);
			TextView brandTv = (TextView) view.findViewById(R.id.view_brand_tv);
			TextView priceTv = (TextView) view.findViewById(R.id.view_price_tv);
			// Only the active option is recolored; a rankType other than 1 or 2 highlights neither
			// option.
			switch (fragment.rankType)
			{
				case 1:
					brandTv.setTextColor(fragment.getResources().getColor(R.color.bookself_rank_select_color));
					break;
				case 2:
					priceTv.setTextColor(fragment.getResources().getColor(R.color.bookself_rank_select_color));
					break;
			}
			priceTv.setOnClickListener(new RankOptionClickListener(fragment));
			brandTv.setOnClickListener(new RankOptionClickListener(fragment));
			fragment.orderPopup.setContentView(view);
			// Outside touches, together with the background drawable set below, let a tap outside
			// the popup dismiss it.
			fragment.orderPopup.setOutsideTouchable(true);
			fragment.orderPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			fragment.orderPopup.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.transparent));
			// Drops down directly under the title bar, full width as set by the layout mode above.
			fragment.orderPopup.showAsDropDown(fragment.titleLayout, 0, 0);
			fragment.orderPopupShowing = true;
			// Its delayed reset of orderPopupShowing is what lets a later tap reopen the popup.
			fragment.orderPopup.setOnDismissListener(new PopupDismissListener(fragment));
		}
	}
}
