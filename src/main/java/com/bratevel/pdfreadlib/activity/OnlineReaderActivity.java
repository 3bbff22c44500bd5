/*
 * Shows a document whose pages are downloaded one at a time and opened as separate MuPDF files.
 * onCreate shows a progress dialog, installs the page view and asks the cache manager for the page
 * list. Once pageData is set, a message to OnlineReaderHandler sets the page range and starts
 * preloading. onPageDownloaded posts picture or page refreshes to readerView. Downloads pause in
 * onPause and restart in onResume.
 */
package com.bratevel.pdfreadlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.AnimRes;
import com.bratevel.pdfreadlib.bookmark.PageInfo;
import com.bratevel.pdfreadlib.bookmark.PageList;
import com.bratevel.pdfreadlib.cache.CacheManager;
import com.bratevel.pdfreadlib.download.page.DownloadListener;
import com.bratevel.pdfreadlib.download.page.Downloader;
import com.bratevel.pdfreadlib.util.FileUtils;
import com.bratevel.pdfreadlib.util.ProgressDialogHolder;
import com.bratevel.pdfreadlib.view.reader.widget.ReaderView;

import java.io.File;

public class OnlineReaderActivity extends Activity implements DownloadListener {

    /**
     * The key this screen uses to register with the cache manager in load and later in release;
     * set from getLocalClassName in onCreate.
     */
    private String localClassName;


    ReaderView readerView;

    Activity activity;

    Downloader pageDownloader;

    /**
     * Null until the page list arrives; onResume checks it, and loadCore requires it.
     */
    PageList pageData;

    ProgressDialogHolder progressDialog;

    private CacheManager cacheManager;

    /**
     * Document id from the intent's id extra; it is used for the cache lookup, page paths and page
     * passwords.
     */
    String docId;

    /**
     * From the isMag extra, true when absent; it chooses between magazine and book page paths.
     */
    boolean magazineMode;

    /**
     * Created while the activity is constructed, so it is bound to that thread's Looper.
     */
    Handler handler = new OnlineReaderHandler(this);

    /**
     * 配置变化后延迟执行
     */
    public Runnable layoutRunnable = new RelayoutRunnable(this);

    /**
     * Closes the dialog only if the holder has one and it is showing; progressDialog must already
     * be set by onCreate.
     */
    static void dismissProgressDialog(OnlineReaderActivity activity) {
        ProgressDialogHolder holder = activity.progressDialog;
        if (holder.dialog != null && holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
    }

    @Override
    public final void onPageDownloaded(String filePath, String pageNum, int downType) {

        // pageNum arrives as a 1-based decimal string, so "3" becomes index 2; a non-numeric
        // string makes Integer.valueOf throw NumberFormatException.
        int pageIndex = Integer.valueOf(pageNum) - 1;
        // Type 0 refreshes a picture and type 1 refreshes a page, each only when readerView
        // reports that index needs it; other values are ignored. The work is posted to readerView,
        // so it runs on the UI thread.
        switch (downType) {
            case 0:
                if (readerView.shouldRefreshPicture(pageIndex)) {
                    readerView.post(new PicDownCompleteTask(this, filePath, pageNum, pageIndex));
                }
                break;

            case 1:
                Log.i("mg", pageIndex + "-->");
                if (readerView.shouldRefreshPage(pageIndex)) {
                    readerView.post(new PageRefreshTask(this, pageIndex));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the custom exit animation applies to the closing screen.
        overridePendingTransition(AnimRes.animPageStay, AnimRes.animPageExit);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Removing before reposting means a burst of configuration changes runs layoutRunnable
        // once, 500 ms after the last change.
        handler.removeCallbacks(layoutRunnable);
        handler.postDelayed(layoutRunnable, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.overridePendingTransition(AnimRes.animPageEnter,
                AnimRes.animPageStay);

        activity = this;
        cacheManager = CacheManager.getInstance(this);
        localClassName = this.getLocalClassName();
        progressDialog = new ProgressDialogHolder(this);
        Intent intent = getIntent();
        docId = intent.getStringExtra("id");
        magazineMode = intent.getBooleanExtra("isMag", true);
        pageDownloader = new Downloader(this, magazineMode);


        // 开始显示加载圈
        ProgressDialogHolder holder = progressDialog;
        // Shown only when the holder created a dialog and it is not already up.
        if (holder.dialog != null && !holder.dialog.isShowing()) {
            holder.dialog.show();
        }

        readerView = new OnlineReaderPageView(this, this);
        setContentView(readerView);

        // Registered under localClassName, the same key onDestroy passes to release.
        cacheManager.load(docId, localClassName, new CacheLoadCallback(this));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        cacheManager.release(localClassName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through finish so the exit animation is applied.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageDownloader.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the downloads onPause paused, once the page list has arrived.
        if (pageData != null) {
            pageDownloader.startPreload();
        }
    }

    /**
     * Opens the downloaded file for the page at 0-based pageNum. It returns null when the entry is
     * null, when the file is not on disk yet, or when opening throws. pages.get runs before the
     * try, so a failure there is not caught.
     */
    public final MuPDFCore loadCore(int pageNum) {

        PageInfo pageInfo = pageData.pages.get(pageNum);
        MuPDFCore core = null;
        try {
            if (pageInfo != null) {
                String filePath = "";
                if (magazineMode) {
                    filePath = FileUtils.getMagazinePagePath(docId, pageInfo.pageName);
                } else {
                    filePath = FileUtils.getBookPagePath(docId, pageInfo.pageName);
                }
                File file = new File(filePath);
                if (file.exists()) {
                    // The password source is the fixed prefix, then docId with every "b_" removed,
                    // an underscore and the 1-based page number. docId "b_12" at pageNum 0 gives
                    // the prefix followed by "12_1", which makePassword transforms.
                    String password = "PDF_PASSWORD_PREFIX_"
                            + docId.replace("b_", "") + "_" + (pageNum + 1);
                    password = FileUtils.makePassword(password);
                    core = new MuPDFCore(filePath, password);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return core;
    }



}
