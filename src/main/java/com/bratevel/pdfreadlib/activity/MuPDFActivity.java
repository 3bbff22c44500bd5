/*
 * Shows a magazine file one or two pages per screen and keeps the reading position in
 * ReadingRecordStore. onCreate reads the intent extras and the display mode from BratevelReader,
 * may show a prompt dialog, sets the layout and hands LayoutPostTask to BackgroundTasks. initCore
 * builds three PageLoaders over the shared muPdfCore and picks the start page; initViews uses
 * those loaders to build the toolbar, the page view and either a thumbnail strip or a slide bar,
 * so it needs initCore first. currentPage, muPdfCore's pages-per-display and the toolbar state are
 * shared by the toolbar, orientation and page-jump code. finish turns the position back into a
 * single-page index, saves it with a percentage and starts CoreDestroyThread.
 */
package com.bratevel.pdfreadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dooland.AndroidCode;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.ActivityLayoutRes;
import com.bratevel.pdfreadlib.AnimRes;
import com.bratevel.pdfreadlib.DimenRes;
import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.DrawableRes;
import com.bratevel.pdfreadlib.StringRes;
import com.bratevel.pdfreadlib.ViewIdRes;
import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.pdfreadlib.record.ReadingRecordStore;
import com.bratevel.pdfreadlib.render.loader.PageLoader;
import com.bratevel.pdfreadlib.task.BackgroundTasks;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.pdfreadlib.util.ToastUtil;
import com.bratevel.pdfreadlib.view.mupdf.CacheHelper;
import com.bratevel.pdfreadlib.view.mupdf.HorizontalPageAdapter;
import com.bratevel.pdfreadlib.view.mupdf.LayoutMode;
import com.bratevel.pdfreadlib.view.mupdf.LibraryLoader;
import com.bratevel.pdfreadlib.view.mupdf.OptionDialog;
import com.bratevel.pdfreadlib.view.mupdf.PageView;
import com.bratevel.pdfreadlib.view.mupdf.ScrollOrientation;
import com.bratevel.pdfreadlib.view.mupdf.SlideView;
import com.bratevel.pdfreadlib.view.mupdf.TwoWayView;

import java.io.File;

public class MuPDFActivity extends Activity {
	/**
	 * Set in onCreate; finish and the SharedPreferences lookup in onCreate use it as the Context.
	 */
	Activity self;
	/* The core rendering instance */
	MuPDFCore muPdfCore;
	/**
	 * Built only in display mode case 1 of initViews; in slide-bar mode it stays null, and
	 * scrollToPage and selectThumbnail need it.
	 */
	TwoWayView horizontalPager;
	ListView markList;
	HorizontalPageAdapter horizontalAdapter;
	MarkListAdapter markListAdapter;

	String filePath; // 文件路径
	String magId; // 期刊的id
	String title; // 期刊名称
	int startPage; // 起始页面
	/**
	 * The default is replaced in onCreate by BratevelReader.getDisplayMode().
	 */
	int displayModeValue = DisplayModes.SLIDE_BAR; // 展示模式
	PageLoader barRenderer; // 进度条的页面渲染器
	PageLoader markRenderer; // 书签列表的页面渲染器
	PageLoader pageRenderer; // 阅读页的页面渲染器
	/**
	 * Counted in the current display unit: single pages with one page per screen, spreads with
	 * two, so it is converted whenever the pages-per-display changes.
	 */
	int currentPage; // 当前页码
	ReadingRecordStore readingRecord; // 阅读记录器
	private ConfirmDialog dialogHelper;
	TextView displayModeToggle;

	SlideView slideView;
	PageView pageView;

	ImageView backButton;
	ImageView markListButton;
	ImageView nextButton;
	ImageView readDirectionButton;
	ImageView addMarkButton;
	TextView titleText;
	TextView tuwenLabel;
	TextView noMarksText;

	RelativeLayout toolbarLayout;
	// Padding view is used to create a padding around the controls
	View paddingView;
	// The panel that holds the mark list
	View markPanel;
	View loadingView;

	// Whether the slider control is currently visible on screen
	boolean controlsVisible = false;
	// Whether the control is currently being locked.
	boolean controlsLocked = false;
	boolean verticalReading = false;
	// 是否是杂志，默认是
	boolean isBratevelMag = true;
	/**
	 * One listener shared by every toolbar button and the mode toggle; it tells the views apart
	 * itself.
	 */
	View.OnClickListener clickListener = new ReaderToolbarClickListener(this);

	// 处理页面跳转消息的Handler
	public Handler handler = new MuPDFHandler(this);
	/**
	 * Taken from the "hasTuwen" extra; initViews shows tuwenLabel only when it is true.
	 */
	boolean hasTuwen;
	// 当前页是否已加书签
	boolean bookmarked = false;
	/*
	 * 打开文件，必要时先解密
	 */
	MuPDFCore loadCore(String path) {
		// logAppKey reads the filePath field, not the path argument, so filePath must be set
		// before this runs.
		if (CacheHelper.isEncrypted(this, magId)) {
			logAppKey(filePath);
		}
		// One retry: if the first open fails, logAppKey runs and the open is tried again; a second
		// failure returns null.
		muPdfCore = openCore(path);
		if (muPdfCore == null) {
			logAppKey(filePath);
			muPdfCore = openCore(path);
		}
		Log.e("mg", "core: " + muPdfCore);
		return muPdfCore;
	}

	/*
	 * 跳转到显示
	 */
	void scrollToPage(int position) {
		// Centres the selected item: with a 1000 px pager and 200 px items, one page per display
		// gives an offset of 500 - 100 = 400, while two gives 500 - 200 = 300, so the item ends at
		// the pager's centre.
		if (horizontalPager.getChildCount() > 0) {
			int pageWidth = horizontalPager.getChildAt(0).getMeasuredWidth();
			if (pageWidth > 0) {
				if (muPdfCore.getDisplayPages() == 2) { // 转向半页的位置
					horizontalPager.setSelectionFromOffset(position, horizontalPager.getWidth() / 2
							- pageWidth);
				} else {
					horizontalPager.setSelectionFromOffset(position, horizontalPager.getWidth() / 2
							- pageWidth / 2);
				}
			}
		} else {
			// 在onMeasure之前设置，无效
			horizontalPager.setVisibility(View.INVISIBLE);
			// Before the pager has children the offset cannot be measured, so it stays hidden and
			// PageShowTask retries after 300 ms.
			horizontalPager.postDelayed(new PageShowTask(this, position), 300);
		}
	}

	/*
	 * 加密处理
	 */
	private void logAppKey(String key) {

		// Only for magazine reads; passes key and the os result of the app key to op and logs what
		// op returns.
		if (isBratevelMag) {
			AndroidCode code = AndroidCode.getInstance();
			String rawKey = BratevelReader.getAppKey();
			if (rawKey != null) {
				String appKey = code.os(rawKey);
				Log.e("mg", "flag  : " + code.op(key, appKey));
			}

		}

	}

	/*
	 * 更新显示图标
	 */
	void updateMarkIcon(boolean marked) {
		if (marked) {
			addMarkButton.setImageResource(DrawableRes.iconSwitchOn);
		} else {
			addMarkButton.setImageResource(DrawableRes.iconSwitchOff);
		}
	}

	/**
	 * Inclusive at both ends: isInRange(5, 0, 5) is true.
	 */
	static boolean isInRange(int value, int min, int max) {
		return value >= min && value <= max;
	}

	/**
	 * Any exception while constructing the core or loading the library gives null, which loadCore
	 * treats as a failed open.
	 */
	final MuPDFCore openCore(String path) {
		try {
			muPdfCore = new MuPDFCore(path);
			LibraryLoader.load();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return muPdfCore;
	}

	/*
	 * 是否开启半页
	 */
	final void updatePagesToggle() {
		// Two pages per screen is only reachable in landscape (toggleDisplayMode forces one page
		// in portrait), so the toggle is hidden otherwise.
		if (displayModeToggle != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				displayModeToggle.setVisibility(View.VISIBLE);
			} else {
				displayModeToggle.setVisibility(View.GONE);
			}
		}
	}

	void postPageTask(int page) {
		// The 100 ms delay lets pending layout run before PageJumpTask moves to the page.
		handler.postDelayed(new PageJumpTask(this, page), 100L);
	}

	/*
	 * 隐藏控制栏并进入全屏
	 */
	final void hideControls() {
		// Hiding also clears controlsLocked; on KitKat and later the immersive flags hide both the
		// status and navigation bars.
		controlsVisible = false;
		paddingView.setVisibility(View.GONE);
		toolbarLayout.setVisibility(View.GONE);
		controlsLocked = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}

	void selectThumbnail(int page) {
		horizontalAdapter.setCurrentPage(page);
		scrollToPage(page);
	}

	/*
	 * 获取statusbar的高度
	 */
	private int getStatusBarHeight() {
		// Uses the top of the visible window frame and never returns less than 30 px, so a
		// full-screen frame with top 0 still gives 30.
		Rect rectangle = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		if (statusBarHeight <= 30) {
			statusBarHeight = 30;
		}
		Log.d("ww", "statusBarHeight:" + statusBarHeight);
		return statusBarHeight;
	}

	void refreshBookmarkState(int page) {
		// Bookmarks are stored by single-page index: in two-page mode spread 3 maps to (3 - 1) * 2
		// + 1 = 5, and spread 0 stays 0.
		int singlePage = muPdfCore.getDisplayPages() == 2 && page > 0 ? (page - 1) * 2 + 1 : page;
		bookmarked = readingRecord.hasBookmark(magId, singlePage);
		// The add-mark button's icon shows whether the page is bookmarked.
		updateMarkIcon(bookmarked);
	}

	/*
	 * 按状态栏和navigation bar的高度设置留边
	 */

	final void applyNavigationPadding() {
		// Only above API 18; on the named device in landscape only the top padding is set,
		// elsewhere the bottom padding is the navigation bar height when the framework reports
		// that bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (paddingView != null) {
				int top = 0;
				if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						&& ("HUAWEI P6-T00".equals(Build.MODEL))) {
					top = getStatusBarHeight();
					paddingView.setPadding(0, top, 0, 0);
				} else {
					int bottom = 0;
					top = getStatusBarHeight();

					final Resources res = getResources();
					int resourceId = res
							.getIdentifier("config_showNavigationBar", "bool",
									"android");
					// getIdentifier returns 0 when the framework has no such resource, which
					// leaves bottom at 0.
					if (resourceId > 0)
						if (res.getBoolean(resourceId)) {
							int id = res.getIdentifier("navigation_bar_height",
									"dimen", "android");
							if (id > 0) {
								bottom = res.getDimensionPixelSize(id);
								Log.d("ww", bottom + " :::::::::");
							} else {
								bottom = 0;
							}
						}
					paddingView.setPadding(0, top, 0, bottom);
				}
			}
		}
	}

	/*
	 * 改变显示方式
	 */

	final void toggleDisplayMode() {
		// pageView exists once initViews has run, in either bar mode; before that this method does
		// nothing.
		if (pageView != null) {
			// The layout mode follows orientation; then in landscape the toggle's label picks one
			// or two pages per screen, while portrait always uses one.
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				pageView.setLayoutMode(LayoutMode.LANDSCAPE);
			} else { // Configuration.ORIENTATION_PORTRAIT
				pageView.setLayoutMode(LayoutMode.PORTRAIT);
			}

			if (muPdfCore != null) {
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (displayModeToggle
							.getText()
							.toString()
							.equals(getString(StringRes.labelDoublePage))) {

						if (muPdfCore.getDisplayPages() == 1) { // 单页变为半页
							// Single page to spread: page 5 gives (5 + 1) / 2 = 3, page 4 gives 2,
							// page 0 stays 0.
							currentPage = (currentPage + 1) / 2; // 开始页最小是1
																	// ,Dooland从01开始
						}
						muPdfCore.setDisplayPages(2);
					} else {
						if (muPdfCore.getDisplayPages() == 2) { // 半页变为单页
							if (currentPage > 0) {
								// Spread to single page: spread 3 gives 5, the first page of the
								// spread.
								currentPage = (currentPage - 1) * 2 + 1; // 00开始,00
																			// 由底层处理
							}
						}
						muPdfCore.setDisplayPages(1);
					}
				} else { // 垂直显示
					if (muPdfCore.getDisplayPages() == 2) { // 半页变为单页
						if (currentPage > 0) {
							currentPage = (currentPage - 1) * 2 + 1; // 00开始,00
																		// 由底层处理
						}
					}
					muPdfCore.setDisplayPages(1);
				}
				// Clamped to [0, countPages() - 1] after the mode change.
				currentPage = Math.max(0,
						Math.min(muPdfCore.countPages() - 1, currentPage));
				if (displayModeValue == DisplayModes.SLIDE_BAR && slideView != null) {
					slideView.updateMaxPage(muPdfCore.countPages());
				}
				// Controls are hidden and message 99 carries the page after 100 ms, the same jump
				// that initViews posts.
				hideControls();
				Message msg = handler.obtainMessage();
				msg.what = 99;
				msg.arg1 = currentPage;
				handler.sendMessageDelayed(msg, 100);
			}
		}
	}

	void showPageDialog(int page) {
		OptionDialog dialog = new OptionDialog(this);
		dialog.setOnConfirmListener(new NoteDialogCallback(this, dialog, page));
		dialog.show();
	}

	/*
	 * 初始化渲染器和起始页
	 */
	void initCore() {
		// Without an app key the reader cannot continue, so it toasts and closes.
		if (BratevelReader.getAppKey() == null) {
			ToastUtil.show(this, "读取不到机器码，无法解密数据！");
			finish();
		} else if (muPdfCore != null && muPdfCore.countPages() != 0) {
			// Starts with one page per screen, so the start page below is a single-page index.
			muPdfCore.setDisplayPages(1);
			int thumbnailHeight = getResources().getDimensionPixelSize(DimenRes.thumbnailHeight);
			// The three loaders share the core and the thumbnail height and differ only in the
			// listener told about rendered pages.
			barRenderer = new PageLoader(muPdfCore, new RenderListener(this), thumbnailHeight);
			markRenderer = new PageLoader(muPdfCore, new SimpleRenderListener(this), thumbnailHeight);
			pageRenderer = new PageLoader(muPdfCore, new ListRenderListener(this), thumbnailHeight);
			int page;
			// Magazine reads resume from the saved last page; others use the "page" extra.
			if (isBratevelMag) {
				page = readingRecord.getLastPage(magId);
			} else {
				page = startPage;
			}
			if (muPdfCore.getDisplayPages() == 2) {
				page++;
				page /= 2;
			}
			currentPage = page;
			// Cleared after a good open; finish runs logAppKey and sets it back to true.
			CacheHelper.setEncrypted(this, magId, false);
		} else {
			ToastUtil.show(this, "文件无法打开，删除后重新下载！");
			finish();
		}
	}

	/*
	 * 初始化界面
	 */
	void initViews() {
		toolbarLayout = (RelativeLayout) findViewById(ViewIdRes.toolbarLayout);
		toolbarLayout.setVisibility(View.GONE);
		noMarksText = (TextView) findViewById(ViewIdRes.noMarksText);
		markList = (ListView) findViewById(ViewIdRes.markList);
		markListAdapter = new MarkListAdapter(this);
		markList.setAdapter(markListAdapter);
		markPanel = findViewById(ViewIdRes.markPanel);
		loadingView = findViewById(ViewIdRes.loadingView);
		markListButton = (ImageView) findViewById(ViewIdRes.markListButton);
		addMarkButton = (ImageView) findViewById(ViewIdRes.addMarkButton);
		nextButton = (ImageView) findViewById(ViewIdRes.nextButton);
		displayModeToggle = (TextView) findViewById(ViewIdRes.displayModeToggle);
		// The label mirrors the current pages-per-display; toggleDisplayMode later reads this
		// label to decide the mode.
		if (muPdfCore.getDisplayPages() == 2) {
			displayModeToggle.setText(StringRes.labelDoublePage);
		} else {
			displayModeToggle.setText(StringRes.labelSinglePage);
		}
		updatePagesToggle();
		tuwenLabel = (TextView) findViewById(ViewIdRes.tuwenLabel);
		if (hasTuwen) {
			tuwenLabel.setVisibility(View.VISIBLE);
		} else {
			tuwenLabel.setVisibility(View.GONE);
		}
		readDirectionButton = (ImageView) findViewById(ViewIdRes.readDirectionButton);
		readDirectionButton.setImageResource(DrawableRes.iconBookmark);
		markListButton.setOnClickListener(clickListener);
		addMarkButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		readDirectionButton.setOnClickListener(clickListener);
		displayModeToggle.setOnClickListener(clickListener);
		tuwenLabel.setOnClickListener(clickListener);
		paddingView = findViewById(ViewIdRes.paddingView);
		applyNavigationPadding();
		RelativeLayout pageContainer = (RelativeLayout) findViewById(ViewIdRes.pageContainer);
		RelativeLayout barContainer = (RelativeLayout) findViewById(ViewIdRes.barContainer);
		ViewGroup.LayoutParams barParams = barContainer.getLayoutParams();
		// Indexes cases with displayModeValue - 1, so the mode must be 1 or greater. The 0 that
		// BratevelReader rejects would go out of bounds here.
		switch (DisplayModeSwitchMap.modes[displayModeValue - 1]) {
		// Case 1 (thumbnail strip) takes the portrait bar height, case 2 (slide bar) the landscape
		// one.
		case 1:
			barParams.height = getResources().getDimensionPixelSize(DimenRes.bottomBarHeightPortrait);
			break;
		case 2:
			barParams.height = getResources().getDimensionPixelSize(DimenRes.bottomBarHeightLandscape);
			break;
		default:
			break;
		}
		barContainer.setLayoutParams(barParams);
		// The page view is bound to pageRenderer, which initCore creates, and is added before the
		// bar views.
		pageView = new PageViewListener(this, this);
		pageView.bind(muPdfCore, pageRenderer);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pageView.setLayoutMode(LayoutMode.LANDSCAPE);
		} else {
			pageView.setLayoutMode(LayoutMode.PORTRAIT);
		}
		pageContainer.addView(pageView);
		// Same mapping as above: case 1 builds the horizontal thumbnail strip, case 2 the
		// SlideView, so only one of horizontalPager and slideView is ever built.
		switch (DisplayModeSwitchMap.modes[displayModeValue - 1]) {
		case 1: {
			horizontalPager = new TwoWayView(this);
			horizontalPager.setOrientation(ScrollOrientation.HORIZONTAL);
			horizontalPager.setHorizontalScrollBarEnabled(false);
			horizontalAdapter = new HorizontalPageAdapter(this, muPdfCore, barRenderer, horizontalPager);
			horizontalPager.attachAdapter(horizontalAdapter);
			horizontalPager.setOnItemClickListener(new ThumbnailItemClickListener(this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			horizontalPager.setLayoutParams(params);
			barContainer.addView(horizontalPager);
			break;
		}
		case 2: {
			slideView = new SlideView(this);
			slideView.setMaxPage(muPdfCore.countPages());
			slideView.initialize();
			slideView.setOnSlideListener(new PageBitmapCallback(this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			slideView.setLayoutParams(params);
			barContainer.addView(slideView);
			break;
		}
		default:
			break;
		}
		titleText = (TextView) findViewById(ViewIdRes.titleText);
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		backButton = (ImageView) findViewById(ViewIdRes.backButton);
		backButton.setOnClickListener(clickListener);
		// Starts with the controls hidden, then jumps to currentPage through message 99 after 100
		// ms.
		hideControls();
		Message msg = handler.obtainMessage();
		msg.arg1 = currentPage;
		msg.what = 99;
		handler.sendMessageDelayed(msg, 100L);
	}

	void showControls() {
		// Keeps the stable layout flags but drops the bar-hiding ones and uses sticky immersive,
		// so the system bars show with the toolbar.
		controlsVisible = true;
		paddingView.setVisibility(View.VISIBLE);
		toolbarLayout.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/*
	 * 控制栏是否显示
	 */
	public final boolean areControlsVisible() {
		return controlsVisible;
	}

	// 保存阅读进度并关闭
	@Override
	public void finish() {

		// The view's page is in display units; in two-page mode spread 3 is saved as single page
		// 5.
		int seek = 0;
		if (muPdfCore != null) {
			if (pageView != null)
				seek = pageView.getCurrentPage();
			int total = muPdfCore.countSinglePages();
			if (muPdfCore.getDisplayPages() == 2) { //  半页
				if (seek > 0) {
					seek = (seek - 1) * 2 + 1;  // 从00开始
				}
			}
			readingRecord.saveLastPage(magId, seek); //把当前进度保存起来
			// 进度百分比
			int position = seek + 1; // 实际进度
			// Progress example: with 20 pages and seek 5, position 6 gives 6 * 100 / 20 = 30
			// percent; zero pages give 0.
			position = Math.max(0, Math.min(total, position));
			int progress = total > 0 ? position * 100 / total : 0; //总的数量
			readingRecord.saveProgress(magId, progress);

		}

		// Pairs with initCore, which clears the flag on a good open, so the next loadCore runs
		// logAppKey first.
		if (!CacheHelper.isEncrypted(self, magId)) {
			logAppKey(filePath);
			CacheHelper.setEncrypted(self, magId, true);
		}

		// 多线程释放内存
		new CoreDestroyThread(this).start();
		// super.finish runs before the exit transition is set.
		super.finish();
		overridePendingTransition(AnimRes.animPageStay,
				AnimRes.animPageExit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 设置屏幕的方向
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The padding is applied first, then toggleDisplayMode reads the toggle's label, and only
		// then is the toggle's visibility updated for the new orientation.
		super.onConfigurationChanged(newConfig);
		applyNavigationPadding();
		toggleDisplayMode();
		updatePagesToggle();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(
				AnimRes.animPageEnter,
				AnimRes.animPageStay);
		// Set before the SharedPreferences lookup below, which goes through it.
		this.self = this;
		Intent intent = getIntent();
		/**
		 * 获取阅读屏的展示模式
		 */
		displayModeValue = BratevelReader.getDisplayMode();
		// getExtras must not be null; openMagazine always supplies these extras.
		filePath = intent.getExtras().getString("path");
		new File(filePath).lastModified();
		magId = intent.getExtras().getString("magId");
		title = intent.getExtras().getString("title");
		// Used only when isBratevel is false; openMagazine always sends true.
		startPage = intent.getIntExtra("page", 0);

		isBratevelMag = intent.getBooleanExtra("isBratevel", true);

		hasTuwen = intent.getBooleanExtra("hasTuwen", false);

		this.dialogHelper = new ConfirmDialog(this);
		String newestMagId = intent.getStringExtra("newestMagId");
		// A newer-issue prompt takes precedence; otherwise the horizontal-read tip shows only in
		// portrait while the "horizontalRead" preference is true, its default.
		if (!TextUtils.isEmpty(newestMagId)) {
			this.dialogHelper.show("新一期<<" + title + ">>已经上线，是否查看？", "查看", "取消",

			new PushActivityOpener(this, newestMagId));
		} else {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				SharedPreferences cache = this.self.getSharedPreferences(
						"pdfread", Context.MODE_PRIVATE);
				if (cache.getBoolean("horizontalRead", true)) {
					this.dialogHelper.showHorizontalReadTip(new HorizontalReadResetTask(this));
				}
			}

		}

		// initCore, refreshBookmarkState and finish all read and write through this store.
		readingRecord = ReadingRecordStore.getInstance();
		setContentView(ActivityLayoutRes.activityMuPdf);
		// The layout is set before LayoutPostTask is handed to BackgroundTasks.
		BackgroundTasks.execute(new LayoutPostTask(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 监听后退键
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		switch (keyCode) {
		// Back goes through finish, so the position is saved, and the key is consumed.
		case KeyEvent.KEYCODE_BACK:
			finish();
			state = true;
			break;
		default:
			state = super.onKeyDown(keyCode, event);
			break;
		}
		return state;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("mg", "onLowMemory --->warn.....");

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.e("mg", "onTrimMemory --->warn.....");
	}
}
