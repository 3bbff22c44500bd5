/*
 * Shows the details of one book, given by the "bookId" argument. BookInfoLoadTask loads the book
 * and then starts the comment and related-book loads. BookDetailClickListener, DetailActionHandler
 * and PurchaseResultHandler turn user actions into tasks that read and write this fragment's
 * package-level fields directly. Each task field holds one task of its kind: starting a new one
 * cancels the one before it, and onDestroy cancels them all. The local download record (localBook)
 * and the TaskManager's capacity decide what the download button shows.
 */
package com.bratevel.phone.fragment.store;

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
import com.bratevel.common.task.TaskManager;
import com.bratevel.fileutil.FileSizeUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Book;
import com.bratevel.phone.util.BuyPopupWindow;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.ActionCallback;
import com.bratevel.phone.view.DetailDownloadLayout;
import com.bratevel.share_library.ShareMyGridView;

/**
 * 书籍详情
 */
public final class BookDetailFragment extends BaseFragment {

    /**
     * Used only for the first load in onViewCreated. Later reloads use book.id.
     */
    String bookId; //传进来的bookId
    private String userId;
    /**
     * BookInfoLoadTask measures this, and BookDetailClickListener uses it as the expanded line
     * count.
     */
    int introLineCount; //简介文字行数(默认显示3行)
    /**
     * Stays null until a BookInfoLoadTask succeeds. Most handlers check this before acting.
     */
    Book book; //书籍 对象
    boolean commentOpened = false; //标记评论是否打开
    TaskManager downloadManager; //下载管理对象
    private BookStatusListener downloadListener;
    /**
     * Compared against isLoggedIn() when the fragment is hidden, so book info is reloaded
     * only after the login state changes.
     */
    private boolean loginStateBefore; //标记打开该界面前 是否已登录
    ApiClient bookService; //网络数据库访问
    MagazineDao bookDb; //本地数据库

    private ConfirmDialog dialogHelper; //对话框
    /**
     * Null when the book has no download record. refreshDownloadState refills it,
     * AddBookDownloadTask replaces it, and DetailActionHandler changes its state in place.
     */
    ArticleFile localBook; //本地书

    ImageView storeIcon; //收藏图标
    /**
     * 1 means add to favourites and 2 means remove. BookDetailClickListener sets it before
     * BookStoreTask runs.
     */
    int storeOp; //标识 收藏或取消收藏
    /**
     * The request code for BuyActivity. onActivityResult treats it, together with result code
     * 10001, as a finished purchase.
     */
    int buyRequestCode = 10000;

    /* view */
    private ImageView backIcon; //返回图标
    private ImageView shareIcon; //分享图标
    private ImageView followIcon;//预约图标
    ScrollView detailScroll; //整个scrollView
    View topContainer; //上部容器 用于获取背景
    ImageView coverImage; //封面小图
    BuyPopupWindow purchaseHelper; //购买帮助类
    TextView titleText; //标题
    TextView dateText; //时间
    TextView periodText; //周期
    TextView introText; //简介
    TextView expandText;//展开/收起
    DetailDownloadLayout downloadLayout; //下载布局

    private LinearLayout commentLayout; //评论头部 布局
    TextView commentContentText; //评论内容
    TextView moreCommentText; //更多点评按钮
    TextView commentUserText; //评论用户名
    ImageView commentHeadImage; //评论用户头像

    private AsyncTask commentTask;
    private AsyncTask bookInfoTask;
    AsyncTask storeTask;
    AsyncTask relatedBooksTask;
    AsyncTask addDownloadTask;
    private ShareMyGridView overbuyGrid; //关联图书
    OverbuyAdapter overbuyAdapter;

    Handler handler = new Handler();

    @Override
    public final View createView() {
        return inflater.inflate(R.layout.fragment_bookdetail, null);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        backIcon = (ImageView) findViewById(R.id.title_left_iv);
        storeIcon = (ImageView) findViewById(R.id.at_detail_store_iv);
        followIcon = (ImageView) findViewById(R.id.at_detail_follow_iv);
        followIcon.setVisibility(View.GONE); //预约
        shareIcon = (ImageView) findViewById(R.id.at_detail_share_iv);
        detailScroll = (ScrollView) findViewById(R.id.fr_detail_sv);
        topContainer = findViewById(R.id.fr_detial_top_rl);

        coverImage = (ImageView) findViewById(R.id.at_detail_piv_iv);
        titleText = (TextView) findViewById(R.id.at_detail_title_tv);
        dateText = (TextView) findViewById(R.id.at_detail_date_tv);
        downloadLayout = (DetailDownloadLayout) findViewById(R.id.at_detail_buynow_rl);
        downloadLayout.setTuwenVisible(false);

        periodText = (TextView) findViewById(R.id.fr_detail_zhouqi_tv);
        introText = (TextView) findViewById(R.id.fr_detail_jianjie_tv);
        expandText = (TextView) findViewById(R.id.fr_detail_zhankai_tv);
        moreCommentText = (TextView) findViewById(R.id.fr_detail_more_comment_tv);
        commentLayout = (LinearLayout) findViewById(R.id.fr_detail_comment_ll);

        commentContentText = (TextView) findViewById(R.id.fr_detail_comment_tv);
        commentHeadImage = (ImageView) findViewById(R.id.fr_detail_comment_head_iv);
        commentUserText = (TextView) findViewById(R.id.fr_detail_comment_user_tv);

        overbuyGrid = (ShareMyGridView) findViewById(R.id.at_detail_overbuy_gv);
        overbuyGrid.setFocusable(false);
        // 设置属性
        overbuyAdapter = new OverbuyAdapter(this, hostActivity);
        overbuyGrid.setAdapter(overbuyAdapter);

        /* 监听事件*/
        backIcon.setOnClickListener(clickListener);
        storeIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        downloadLayout.setActionListener(detailActionHandler); //下载布局(按钮事件)
        moreCommentText.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
    }

    /**
     * 刷新下载状态
     */
    final void refreshDownloadState() {
        // Without a loaded book this does nothing. The button is enabled first because
        // AddBookDownloadTask disables it while it runs.
        if (book != null) {
            // Re-enable the download button before reading the stored record, because
            // AddBookDownloadTask disables it while it runs.
            downloadLayout.setDownloadClickable(true, false);
            bookDb = MagazineDao.getInstance();
            localBook = bookDb.findMagazineById(book.id);
            // State -1 means not added. DetailActionHandler treats -1 the same as a missing
            // record.
            if (localBook == null) {
                downloadLayout.updateDownloadState(-1, false);
            } else {
                // The progress is the share of localBook.fileSize already written to the file at
                // localBook.path.
                downloadLayout.setProgress("", FileSizeUtil.getUsagePercent(FileSizeUtil.getFileSize(localBook.path), localBook.fileSize), false);
                downloadLayout.updateDownloadState(localBook.state, false);
                // State 2 is the state in which DetailActionHandler opens the reader. Here it
                // replaces the download progress with the reading progress.
                if (localBook.state == 2) {
                    downloadLayout.setProgress(getString(R.string.has_read), BratevelReader.getReadProgress(hostActivity, localBook.id), false);
                }
            }
        }
    }

    final void showLoginDialog() {
        // Confirming calls requestLogin through BookLoginPromptListener.
        dialogHelper.show(getString(R.string.please_login), "登录", "取消", new BookLoginPromptListener(this));
    }

    private void cancelBookInfoTask() {
        if (bookInfoTask != null) {
            // cancel(true) lets the running background call be interrupted. The field is then
            // cleared so a new load starts fresh.
            bookInfoTask.cancel(true);
        }
        bookInfoTask = null;
    }

    final void cancelStoreTask() {
        if (storeTask != null) {
            // Called before each new BookStoreTask and in onDestroy.
            storeTask.cancel(true);
        }
    }

    final void cancelRelatedBooksTask() {
        if (relatedBooksTask != null) {
            relatedBooksTask.cancel(true);
        }
        relatedBooksTask = null;
    }

    private void cancelCommentTask() {
        if (commentTask != null) {
            commentTask.cancel(true);
        }
        commentTask = null;
    }

    final void cancelAddDownloadTask() {
        if (addDownloadTask != null) {
            addDownloadTask.cancel(true);
        }
        addDownloadTask = null;
    }

    final void loadBookInfo(String id) {
        // The previous load is cancelled first, so an older response cannot overwrite a newer one.
        cancelBookInfoTask();
        bookInfoTask = new BookInfoLoadTask(this, id);
        bookInfoTask.execute();
    }

    final void loadComments(String id) {
        cancelCommentTask();
        commentTask = new BookCommentLoadTask(this, id);
        commentTask.execute();
    }

    /**
     * Returns 1 (start now) when the TaskManager has capacity, or 3 (waiting) otherwise. Both
     * adding and resuming a download use it.
     */
    final int getDownloadState() {
        return downloadManager.hasCapacity() ? 1 : 3;
    }

    /**
     * The icon is selected only for a logged-in user with a local favourite record for this book.
     * When logged out, it is unselected.
     */
    final void refreshStoreIcon() {
        if (book != null) {
            String userId = UserInfoPrefs.getUserId(hostActivity);
            if (!TextUtils.isEmpty(userId) && bookDb.existsLocalStore(userId, book.id, true)) {
                storeIcon.setSelected(true);
            } else {
                storeIcon.setSelected(false);
            }
        }
    }

    /**
     * Field initialisers run when the fragment is constructed and pass this. The listeners read
     * the fragment's fields only when a tap happens.
     */
    View.OnClickListener clickListener = new BookDetailClickListener(this);

    /**
     * 下载布局 按钮事件
     */
    private ActionCallback detailActionHandler = new DetailActionHandler(this);

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The login state is recorded before loading. onHiddenChanged compares against it to
        // detect a login or logout made on another screen.
        loginStateBefore = isLoggedIn(); //先判断是否login
        loadBookInfo(bookId);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with a book loaded, it reloads the comments if the
        // comment screen was opened. It reloads the book info only when the login state has
        // changed, then records the new state.
        if (!hidden && book != null) {
            if (commentOpened) {
                loadComments(book.id);
                commentOpened = false;
            }
            if (loginStateBefore != isLoggedIn() && book != null) { //login状态 发生改变
                loadBookInfo(book.id);
                loginStateBefore = isLoggedIn();
            }
        }
        // The favourite icon is refreshed on every show. refreshStoreIcon itself returns early
        // while book is null.
        if (!hidden) {
            refreshStoreIcon();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() is used directly, so the fragment must be created with an arguments
        // bundle holding "bookId".
        bookId = getArguments().getString("bookId");
        userId = UserInfoPrefs.getUserId(hostActivity);
        bookDb = MagazineDao.getInstance();
        bookService = ApiClient.getInstance(hostActivity);
        downloadManager = TaskManager.getInstance();
        downloadListener = new BookStatusListener(this);
        // This listener is removed in onDestroy. The two calls must stay paired, or the shared
        // TaskManager keeps a reference to a destroyed fragment.
        downloadManager.addListener(downloadListener);

        dialogHelper = new ConfirmDialog(hostActivity);
        // The purchase popup is created here. BookInfoLoadTask gives it the book's prices once
        // they load.
        purchaseHelper = new PurchaseResultHandler(this, hostActivity);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Every task is cancelled so that none posts results to the views of a destroyed fragment.
        cancelBookInfoTask();
        cancelCommentTask();
        cancelRelatedBooksTask();
        cancelAddDownloadTask();
        cancelStoreTask();

        if (purchaseHelper != null && purchaseHelper.isShowing()) {
            purchaseHelper.dismiss();
        }

        downloadManager.removeListener(downloadListener);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished purchase from BuyActivity gets the same follow-up as a successful
        // PurchaseTask: show the download buttons, then start the book's download.
        if (requestCode == buyRequestCode && resultCode == 10001) {
            downloadLayout.showDownloadButtons();
            if (book != null) {
                new DownloadStarter(hostActivity).startBookDownload(book);
            }
        }
    }
}
