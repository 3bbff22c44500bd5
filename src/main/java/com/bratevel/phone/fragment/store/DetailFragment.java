/*
 * Shows one magazine issue. It loads the issue from the magazineId argument, then fills the
 * header, download rows, intro, article preview, back issues, comments and related items from
 * background tasks. Each loader lives in its own field and is cancelled before a replacement
 * starts, and onDestroy cancels the loaders and removes the TaskManager listener. Store and follow
 * need a stored user id and otherwise only show the login prompt. When the fragment is shown again
 * it runs any requested comment reload, reloads the issue if the login state changed, and
 * refreshes the store icon.
 */
package com.bratevel.phone.fragment.store;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.DownloadStarter;
import com.bratevel.common.task.DownloadTask;
import com.bratevel.common.task.TaskManager;
import com.bratevel.fileutil.FileSizeUtil;
import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.bean.CommentPageBean;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.BuyPopupWindow;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.DetailDownloadLayout;
import com.bratevel.share_library.ShareMyGridView;
import com.bratevel.phone.view.ActionCallback;
import com.bratevel.pdfreadlib.view.mupdf.TwoWayView;

import java.util.ArrayList;

public final class DetailFragment extends BaseFragment {
	/**
	 * Only used for the first load in onViewCreated; later reloads use issue.magazineId.
	 */
	private String magazineId;
	MagazineDao magazineDao;
	TaskManager taskManager;
	/**
	 * Added to the shared TaskManager in onCreate and removed in onDestroy, so each creation pairs
	 * with one removal.
	 */
	private StatusListener statusListener;
	ApiClient apiClient;
	private AsyncTask detailTask;
	AsyncTask actionTask;
	AsyncTask articleListTask;
	private AsyncTask pageTask;
	AsyncTask relatedTask;
	/**
	 * Last back-issue page stored by PageLoadTask; while null, showIssue loads the first page.
	 */
	PageBean pageBean;
	/**
	 * Issue on screen, null until the first issue load finishes; the toggle, share and refresh
	 * methods do nothing while it is null.
	 */
	Issue issue;
	/**
	 * Download record of the shown issue as last read from MagazineDao in refreshDownloadState;
	 * null when the issue has no local record.
	 */
	ArticleFile localFile;
	private ConfirmDialog loginDialog;
	BuyPopupWindow buyPopup;
	Handler handler = new Handler();

	/**
	 * True while a PageLoadTask runs: set in its onPreExecute, cleared when it finishes or is
	 * cancelled.
	 */
	boolean loading;
	/**
	 * Login state at the last issue load; onHiddenChanged compares it with the current state to
	 * decide on a reload.
	 */
	private boolean wasLoggedIn;

	private ImageView leftIcon;
	ImageView followIcon;
	ImageView storeIcon;
	private ImageView shareIcon;
	TextView titleView;
	TextView dateView;
	TextView periodView;
	TextView copyrightView;
	TextView moreView;
	TextView expandView;
	TextView introView;
	TextView moreCommentView;
	TextView commentView;
	TextView commentUserView;
	ImageView commentHeadView;

	ImageView pivIcon;
	ImageView newestIcon;
	DetailDownloadLayout downloadLayout;

	ScrollView scrollView;
	View topView;
	private View lineView;
	private LinearLayout articleTextLayout;
	private LinearLayout commentLayout;
	LinearLayout magLayout;
	TwoWayView overdueList;
	private ShareMyGridView overbuyGrid;
	LinearLayout overLayout;
	View overLine;
	/**
	 * Full line count of the intro measured in showIssue, used when the intro is expanded again.
	 */
	int introLines;

	/**
	 * 1 to store or follow, 2 to undo, picked from the icon's selected state just before the task
	 * runs; FollowTask sends it as its mode.
	 */
	int followMode;
	/**
	 * Request code of the BuyActivity launch in DetailBuyPopup, matched in onActivityResult.
	 */
	int bookRequestCode = 10000;
	
	/**
	 * Back-issue list adapter: PageLoadTask replaces its items for the first page and appends
	 * later pages.
	 */
	MagazineOverbuyAdapter overbuyAdapter;
	OverdueAdapter overdueAdapter;
	protected CommentPageBean commentPage;
	/**
	 * Set by requestCommentReload; cleared once comments reload while the fragment is visible with
	 * an issue.
	 */
	boolean pendingReload;
	/**
	 * Forces showIssue to reload back issues even when pageBean is set; showIssue clears it and
	 * resetFirstLoad sets it again.
	 */
	boolean firstLoad = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required here; getArguments() is null when none were set.
		magazineId = getArguments().getString("magazineId");
		magazineDao = MagazineDao.getInstance();
		apiClient = ApiClient.getInstance(hostActivity);
		taskManager = TaskManager.getInstance();
		statusListener = new StatusListener(this);
		taskManager.addListener(statusListener);
		loginDialog = new ConfirmDialog(hostActivity);
		// The popup holds this fragment to read the issue ids and to start BuyActivity for a
		// result.
		buyPopup = new DetailBuyPopup(this, hostActivity);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Recorded before the first load so onHiddenChanged can tell later whether the user logged
		// in or out.
		wasLoggedIn = isLoggedIn();
		loadSeries(magazineId);
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && issue != null) {
			// A reload asked for through requestCommentReload waits until the fragment is visible
			// and has an issue.
			if (pendingReload) {
				loadComments(issue.magazineId);
				pendingReload = false;
			}
		}

		// After a login change the whole issue is reloaded; wasLoggedIn is updated so this runs
		// once per change.
		if (!hidden && wasLoggedIn != isLoggedIn() && issue != null) {
			loadSeries(issue.magazineId);
			wasLoggedIn = isLoggedIn();
		}

		if (!hidden) {
			refreshStoreState();
		}
	}

	/**
	 * Rebuilds both download rows from the local record; the boolean argument true addresses the
	 * tuwen row and false the original edition. Both are made clickable even when there is no
	 * issue yet.
	 */
	final void refreshDownloadState() {
		downloadLayout.setDownloadClickable(true, true); // tuwen
		downloadLayout.setDownloadClickable(true, false); // yuanban
		if (issue != null) {
			magazineDao = MagazineDao.getInstance();
			localFile = magazineDao.findMagazineById(issue.magazineId);
			// No local record: both rows get state -1, and the tuwen row shows only when the issue
			// offers an article file (hasArtFile 1).
			if (localFile == null) {
				downloadLayout.updateDownloadState(-1, false);
				downloadLayout.updateDownloadState(-1, true);
				if (issue.hasArtFile == 1) {
					downloadLayout.setTuwenVisible(true);
				} else {
					downloadLayout.setTuwenVisible(false);
				}
			} else {
				// Progress is derived from the bytes already on disk at localFile.path against the
				// expected localFile.fileSize.
				float usage = FileSizeUtil
						.getUsagePercent(
								FileSizeUtil.getFileSize(localFile.path),
								localFile.fileSize);
				downloadLayout.setProgress("", usage, false);
				downloadLayout.updateDownloadState(localFile.state,
						false);
				// The tuwen row shows only when the record has twRead 1, and then uses its own
				// path, size and state.
				if (localFile.twRead == 1) {
					downloadLayout.setTuwenVisible(true);

					float usage1 = FileSizeUtil.getUsagePercent(FileSizeUtil
							.getFileSize(localFile.tuwenPath),
							localFile.tuwenFileSize);
					downloadLayout.setProgress("", usage1, true);
					downloadLayout.updateDownloadState(localFile.tuwenState,
							true);
				} else {
					downloadLayout.setTuwenVisible(false);
				}
				// State 2 replaces the download progress with the reading progress, so this must
				// come after the setProgress calls above.
				if (localFile.state == 2) {
					float cur = BratevelReader.getReadProgress(hostActivity, localFile.id);
					downloadLayout.setProgress(
							getString(R.string.has_read), cur, false);
				}
				// Same override for the tuwen row, but its read progress comes from the record
				// instead of the reader.
				if (localFile.twRead == 1 && localFile.tuwenState == 2) {
					downloadLayout.setProgress(
							getString(R.string.has_read),
							localFile.tuwenReadProgress, true);
				}
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == bookRequestCode) {
			// Only result code 10001 from the purchase screen brings back the download buttons and
			// starts the issue download.
			if (resultCode == 10001) {
				downloadLayout.showDownloadButtons();
				if (issue != null) {
					new DownloadStarter(hostActivity).startIssueDownload(issue);
				}
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		cancelDetailTask();
		cancelActionTask();
		cancelArticleListTask();
		cancelPageTask();
		cancelCommentTask();
		cancelRelatedTask();
		// A popup still showing is dismissed before the fragment goes away.
		if (buyPopup != null && buyPopup.isShowing()) {
			buyPopup.dismiss();
		}
		taskManager.removeListener(statusListener);
	}

	/**
	 * Cancels with interruption and drops the reference, so the next loadSeries starts a new task.
	 */
	private void cancelDetailTask() {
		if (detailTask != null) {
			detailTask.cancel(true);
		}
		detailTask = null;
	}

	final void showLoginPrompt() {
		loginDialog.show(getString(R.string.please_login),
				"登录",
				"取消", new DetailLoginPromptListener(this));
	}

	/**
	 * Leaves actionTask set; toggleStore and toggleFollow assign a new task right after calling
	 * this.
	 */
	final void cancelActionTask() {
		if (actionTask != null) {
			actionTask.cancel(true);
		}
	}

	final void cancelRelatedTask() {
		if (relatedTask != null) {
			relatedTask.cancel(true);
		}
		relatedTask = null;
	}

	final void cancelArticleListTask() {
		if (articleListTask != null) {
			articleListTask.cancel(true);
		}
		articleListTask = null;
	}

	private void cancelPageTask() {
		if (pageTask != null) {
			pageTask.cancel(true);
		}
		pageTask = null;
	}

	/**
	 * Shows or hides the article header, the article rows and their divider together.
	 */
	private void setSectionVisibility(int visible) {
		articleTextLayout.setVisibility(visible);
		magLayout.setVisibility(visible);
		lineView.setVisibility(visible);
	}

	/**
	 * Selected only when a user id is stored and MagazineDao holds a local store entry for that
	 * user and this issue; with no issue the icon stays as it is.
	 */
	final void refreshStoreState() {
		if (issue != null) {
			String userId = UserInfoPrefs.getUserId(hostActivity);
			if (!TextUtils.isEmpty(userId)
					&& magazineDao.existsLocalStore(userId, issue.magazineId,
							false)) {
				storeIcon.setSelected(true);
			} else {
				storeIcon.setSelected(false);
			}
		}
	}

	/**
	 * Role 0 loads the first back-issue page for a series id and replaces the list; role 1 fetches
	 * a next-page URL and appends. A running page load is cancelled first.
	 */
	private void loadPage(int role, String url) {
		cancelPageTask();
		pageTask = new PageLoadTask(this, role, url);
		pageTask.execute();
	}

	/**
	 * Cancels the previous comment load so only the latest issue's comments are requested.
	 */
	final void loadComments(String magId) {
		cancelCommentTask();
		commentTask = new CommentLoadTask(this, magId);
		commentTask.execute();
	}

	private AsyncTask commentTask;

	private void cancelCommentTask() {
		if (commentTask != null) {
			commentTask.cancel(true);
		}
		commentTask = null;
	}

	/**
	 * Synchronized on the fragment. With a local record that has a source for the requested part,
	 * it sets the row and the stored record to the download mode and submits a DownloadTask at
	 * once. Otherwise it runs AddDownloadTask to set the download up.
	 */
	private synchronized void startDownload(Issue issue, boolean tuwen) {
		ArticleFile file = magazineDao
				.findMagazineById(issue.magazineId);
		if (file != null) {
			int mode = getDownloadMode();
			if (tuwen) {
				if (!TextUtils.isEmpty(file.tuwenFile)) {
					// The tuwen task id is the magazine id prefixed with "tw", so it does not
					// clash with the original edition's task.
					DownloadTask tuwenDownloadTask = new DownloadTask(hostActivity, "tw" + issue.magazineId,
							file.tuwenFile, file.tuwenPath,
							file.tuwenFileSize);
					downloadLayout.updateDownloadState(mode, tuwen);
					downloadLayout.setProgress("", 0.0F, tuwen);
					localFile.tuwenState = mode;
					magazineDao.updateOfflineState(
							file.id, mode, tuwen);
					// Submitted after the state is stored: a quick download's finished state is
					// not overwritten.
					taskManager.submit(tuwenDownloadTask);
					return;
				}
			} else if (!TextUtils.isEmpty(file.url)) {
				DownloadTask issueDownloadTask = new DownloadTask(hostActivity, issue.magazineId,
						file.url, file.path,
						file.fileSize);
				downloadLayout.updateDownloadState(mode, tuwen);
				downloadLayout.setProgress("", 0.0F, tuwen);
				localFile.state = mode;
				magazineDao.updateOfflineState(
						file.id, mode, tuwen);
				taskManager.submit(issueDownloadTask);
				return;
			}
		}
		// Reached when there is no record or the needed source is empty; without a device id
		// nothing is added.
		if (AppUtil.getDeviceId(hostActivity) == null) {
			ToastUtil.show(hostActivity, "无法获取到机器识别码...");
			return;
		}
		// Only one AddDownloadTask is kept; an earlier one is cancelled and replaced.
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		downloadTask = null;
		downloadTask = new AddDownloadTask(this, tuwen,
				issue, file);
		downloadTask.execute();
	}

	private AsyncTask downloadTask;
	
	/**
	 * 1 when TaskManager can take another task now, otherwise 3. The value becomes both the row
	 * state and the stored offline state.
	 */
	final int getDownloadMode() {
		return taskManager.hasCapacity() ? 1 : 3;
	}

	/**
	 * Cancels any running issue load and starts LoadSeriesTask for magId.
	 */
	final void loadSeries(String magId) {
		cancelDetailTask();
		detailTask = new LoadSeriesTask(this, magId);
		detailTask.execute();
	}

	/**
	 * The intro's tag holds its state. "hide" means collapsed to 3 lines, so a tap expands it to
	 * introLines and sets "show"; any other tag collapses it back to 3.
	 */
	static void toggleIntro(DetailFragment fragment) {
		if (fragment.issue != null) {
			if (fragment.introView.getTag().equals("hide")) {
				fragment.introView.setLines(fragment.introLines);
				fragment.introView.setTag("show");
				fragment.expandView.setText(R.string.shouqi);
			} else {
				fragment.introView.setLines(3);
				fragment.introView.setTag("hide");
				fragment.expandView.setText(R.string.zhankai);
			}
		}
	}

	/**
	 * Only marks the reload; onHiddenChanged performs it when the fragment is next shown. Always
	 * returns true.
	 */
	static boolean requestCommentReload(DetailFragment fragment) {
		fragment.pendingReload = true;
		return true;
	}

	static void hideArticleSection(DetailFragment fragment) {
		fragment.setSectionVisibility(View.GONE);
	}

	static void setOverdueVisibility(DetailFragment fragment, int visible) {
		fragment.overLayout.setVisibility(visible);
		fragment.overLine.setVisibility(visible);
		fragment.overdueList.setVisibility(visible);
	}

	/**
	 * Fills the screen for a newly loaded issue and starts the article, comment and related loaders.
	 * Back issues load only once per series unless resetFirstLoad has set firstLoad.
	 */
	static void showIssue(DetailFragment fragment, Issue issue) {
		// The view is reused for each loaded issue, so it is scrolled back to the top first.
		fragment.scrollView.scrollTo(0, 0);
		fragment.issue = issue;
		ImageHelper.displayImage(fragment.topView, issue.thumbnail);
		ImageHelper.displayImageIfEnabled(fragment.pivIcon, issue.thumbnail);
		if (issue.isLatest == 1) {
			fragment.newestIcon.setVisibility(View.VISIBLE);
		} else {
			fragment.newestIcon.setVisibility(View.GONE);
		}
		fragment.titleView.setText(issue.title);
		fragment.dateView.setText(issue.issue);
		fragment.refreshStoreState();
		if (issue.isFollow == 1) {
			fragment.followIcon.setSelected(true);
		} else {
			fragment.followIcon.setSelected(false);
		}
		fragment.downloadLayout.setFileSizes(issue.fileSizeText, issue.articleFileSizeText);
		fragment.downloadLayout.showPurchaseState(issue.purchased);
		fragment.refreshDownloadState();
		fragment.buyPopup.setData(issue.prices);
		fragment.introView.setSingleLine(false);
		fragment.introView.setText(issue.des);
		fragment.introView.setTag("hide");
		// introLines keeps the full count measured before the view is cut to 3 lines. For example,
		// a 7-line intro shows 3 lines with the expand label, and a tap sets it to 7.
		fragment.introLines = fragment.introView.getLineCount();
		if (fragment.introLines > 3) {
			fragment.introView.setLines(3);
			fragment.introView.setOnClickListener(fragment.clickListener);
			fragment.expandView.setOnClickListener(fragment.clickListener);
			fragment.expandView.setVisibility(View.VISIBLE);
			fragment.expandView.setText(R.string.zhankai);
		} else {
			fragment.expandView.setVisibility(View.GONE);
			fragment.introView.setOnClickListener(null);
			fragment.expandView.setOnClickListener(null);
		}
		fragment.periodView.setText("周期：" + issue.period + "  日期：" + issue.pubDate);
		fragment.copyrightView.setText("版权：" + issue.press);
		// The article list, comments and related items restart for every issue. Back issues belong
		// to the series (superId), so they reload only when firstLoad is set or no page has loaded
		// yet.
		fragment.cancelArticleListTask();
		fragment.articleListTask = new ArticleListTask(fragment, issue.magazineId);
		fragment.articleListTask.execute();
		if (fragment.pageBean == null || fragment.firstLoad) {
			fragment.firstLoad = false;
			fragment.loadPage(0, issue.superId);
		}
		fragment.loadComments(issue.magazineId);
		fragment.cancelRelatedTask();
		fragment.relatedTask = new LoadRelatedTask(fragment, issue.magazineId);
		fragment.relatedTask.execute();
	}

	static void downloadIssue(DetailFragment fragment, Issue issue, boolean tuwen) {
		fragment.startDownload(issue, tuwen);
	}

	static void startBuyTask(DetailFragment fragment, String name) {
		new BuyTask(fragment, name).execute();
	}

	/**
	 * Rebuilds the article preview with at most 3 rows, showing the more link only when the list
	 * is longer. For example, 5 articles give 3 rows and the link, 2 give 2 rows and no link, and
	 * 0 hides the whole section.
	 */
	static void showArticles(DetailFragment fragment, ArrayList list) {
		int count = fragment.magLayout.getChildCount();
		// keep only the last child, drop the previously added article views
		if (count > 1) {
			for (int i = count - 2; i >= 0; i--) {
				View view = fragment.magLayout.getChildAt(i);
				fragment.magLayout.removeView(view);
			}
			System.gc();
		}
		int all = 3;
		if (list.size() > 0) {
			fragment.setSectionVisibility(View.VISIBLE);
			int size = list.size();
			all = Math.min(all, size);
			if (all < size) {
				fragment.moreView.setVisibility(View.VISIBLE);
			} else {
				fragment.moreView.setVisibility(View.GONE);
			}
			fragment.magLayout.removeAllViews();
			for (int i = 0; i < all; i++) {
				Article article = (Article) list.get(i);
				View view = fragment.inflater.inflate(
						R.layout.view_detail_intro, null);
				// The row index goes in the tag. ArticleItemClickListener parses it back to open
				// the reader at that article, and it receives the full list, not just the 3 shown.
				view.setTag(i);
				view.setOnClickListener(new ArticleItemClickListener(fragment, list));
				TextView titleView = (TextView) view.findViewById(
						R.id.view_title_tv);
				TextView introView = (TextView) view.findViewById(
						R.id.view_intro_tv);
				titleView.setText(article.title);
				introView.setText(article.intro);
				// Inserted at index i to keep list order.
				fragment.magLayout.addView(view, i);
			}
		} else {
			fragment.setSectionVisibility(View.GONE);
		}
	}

	/**
	 * Makes the next showIssue reload back issues; always returns true.
	 */
	static boolean resetFirstLoad(DetailFragment fragment) {
		fragment.firstLoad = true;
		return true;
	}

	/**
	 * Appends the next back-issue page fetched from a URL, using PageLoadTask role 1.
	 */
	static void loadMoreOverdue(DetailFragment fragment, String url) {
		fragment.loadPage(1, url);
	}

	/**
	 * The icon's current state picks the request: selected means undo (mode 2), otherwise store
	 * (mode 1). Without a user id only the login prompt shows; otherwise StoreTask replaces any
	 * task in actionTask, which store and follow share.
	 */
	static void toggleStore(DetailFragment fragment) {
		if (fragment.issue != null) {
			if (fragment.storeIcon.isSelected()) {
				fragment.followMode = 2;
			} else {
				fragment.followMode = 1;
			}
			if (TextUtils.isEmpty(UserInfoPrefs.getUserId(fragment.hostActivity))) {
				fragment.showLoginPrompt();
			} else {
				fragment.cancelActionTask();
				fragment.actionTask = new StoreTask(fragment);
				fragment.actionTask.execute();
			}
		}
	}

	/**
	 * Same pattern as toggleStore, using the follow icon; the stored user id is passed to
	 * FollowTask.
	 */
	static void toggleFollow(DetailFragment fragment) {
		if (fragment.issue != null) {
			if (fragment.followIcon.isSelected()) {
				fragment.followMode = 2;
			} else {
				fragment.followMode = 1;
			}
			String userId = UserInfoPrefs.getUserId(fragment.hostActivity);
			if (TextUtils.isEmpty(userId)) {
				fragment.showLoginPrompt();
			} else {
				fragment.cancelActionTask();
				fragment.actionTask = new FollowTask(fragment, userId);
				fragment.actionTask.execute();
			}
		}
	}

	/**
	 * Fills the placeholders of a fixed share-link template with the app id, "Android", the
	 * platform and the issue id. It then shares the link with the cached cover image path and a
	 * text that names the issue title.
	 */
	static void share(DetailFragment fragment) {
		if (fragment.issue != null) {
			String thumbUrl = fragment.issue.thumbnail;
			String imagePath = ImageHelper.findCachedFile(fragment.getActivity(), thumbUrl);
			Activity activity = fragment.hostActivity;
			String magId = fragment.issue.magazineId;
			String url = "http://api.reader.example/v1/Version/magazineShare?appid={$appid}&ostype={$ostype}&platform={$platform}&aid={$aid}"
					.replace("{$appid}", AppUtil.getAppId(activity)).replace("{$ostype}", "Android")
					.replace("{$platform}", AppUtil.getPlatform()).replace("{$aid}", magId);
			String content = "我现在正使用“书页手机版”看杂志:"
					+ fragment.issue.title;
			new ShareHelper(fragment, fragment.hostActivity).showDialog(url, imagePath, "书页手机版分享", content);
		}
	}

	@Override
	public final View createView() {
		return inflater.inflate(R.layout.fragment_magdetail, null);
	}

	/**
	 * Every click target gets the single clickListener, which field initializers create when the
	 * fragment is constructed, before this runs.
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		storeIcon = (ImageView) findViewById(R.id.at_detail_store_iv);
		followIcon = (ImageView) findViewById(R.id.at_detail_follow_iv);
		shareIcon = (ImageView) findViewById(R.id.at_detail_share_iv);

		scrollView = (ScrollView) findViewById(R.id.fr_detail_sv);
		topView = findViewById(R.id.fr_top_rl);
		
		pivIcon = (ImageView) findViewById(R.id.at_detail_piv_iv);
		newestIcon = (ImageView) findViewById(R.id.at_detail_newest_iv);
		titleView = (TextView) findViewById(R.id.at_detail_title_tv);
		dateView = (TextView) findViewById(R.id.at_detail_date_tv);
		downloadLayout = (DetailDownloadLayout) findViewById(R.id.at_detail_buynow_rl);
		periodView = (TextView) findViewById(R.id.fr_detail_zhouqi_tv);
		copyrightView = (TextView) findViewById(R.id.fr_detail_banquan_tv);
		articleTextLayout = (LinearLayout) findViewById(R.id.fr_detail_article_text_ll);
		lineView = findViewById(R.id.at_artdetail_line);
		magLayout = (LinearLayout) findViewById(R.id.at_detail_mag_ll);
		moreView = (TextView) findViewById(R.id.at_detail_more_tv);
		overLayout = (LinearLayout) findViewById(R.id.fr_detail_over_ll);
		overLine = findViewById(R.id.fr_detail_over_line_v);

		// Back-issue list; its IssueScrollListener is attached at the end of this method.
		overdueList = (TwoWayView) findViewById(R.id.at_detail_over_qikan_twv);
		overdueAdapter = new OverdueAdapter(this,hostActivity);
		overdueList.setAdapter(overdueAdapter);
		
		expandView = (TextView) findViewById(R.id.fr_detail_zhankai_tv);
		introView = (TextView) findViewById(R.id.fr_detail_jianjie_tv);
		moreCommentView = (TextView) findViewById(R.id.fr_detail_more_comment_tv);
		commentLayout = (LinearLayout) findViewById(R.id.fr_detail_comment_ll);
		commentView = (TextView) findViewById(R.id.fr_detail_comment_tv);
		commentHeadView = (ImageView) findViewById(R.id.fr_detail_comment_head_iv);
		commentUserView = (TextView) findViewById(R.id.fr_detail_comment_user_tv);

		
		overbuyGrid = (ShareMyGridView) findViewById(R.id.at_detail_overbuy_gv);
		overbuyGrid.setFocusable(false);
		overbuyAdapter = new MagazineOverbuyAdapter(this,hostActivity);
		overbuyGrid.setAdapter(overbuyAdapter);

		// actions
		leftIcon.setOnClickListener(clickListener);
		storeIcon.setOnClickListener(clickListener);
		followIcon.setOnClickListener(clickListener);
		shareIcon.setOnClickListener(clickListener);
		downloadLayout.setActionListener(actionCallback);

		moreView.setOnClickListener(clickListener);
		commentLayout.setOnClickListener(clickListener);
		moreCommentView.setOnClickListener(clickListener);
		overdueList.setOnScrollListener(new IssueScrollListener(this));
	}

	/**
	 * Built in a field initializer so it exists before initViews hands it to downloadLayout.
	 */
	private ActionCallback actionCallback = new DetailActionCallback(this);

	View.OnClickListener clickListener = new DetailClickListener(this);

}
