/*
 * Shows a magazine's articles one per ViewPager page, in a mode taken from the flag extra: 3 loads
 * the magazine magId through ContentLoader, while other values use the article list left in
 * GlobalCache. The mode is copied to MyReadLayout.menuMode, which the image screen reads. Pages
 * load through the adapter's cached fragments, the first one after a short delay. finish stores
 * progress: local mode writes a percentage and the current article position, other modes return
 * the page index and merge readProgress into the cached read map.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.executor.ExecutorFactory;
import com.bratevel.common.loader.ContentLoader;
import com.bratevel.common.popup.ChapterListPopup;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.phone.adapter.InfoListAdapter;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ArticleHtmlBuilder;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.fragment.reader.ReaderFragmentCallbacks;
import com.bratevel.phone.util.GlobalCache;
import com.bratevel.phone.util.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读相关Activity
 */
public class NewReaderActivity extends FragmentActivity {

    public List articles = null;

    int pageCount = 0;

    ViewPager viewPager;
    ReaderPagerAdapter pageAdapter;
    int maxPreload = 4;

    int mode;
    ApiClient apiClient;
    ArticleHtmlBuilder htmlBuilder;
    /**
     * Its entries are merged into the API client's cached map on finish outside local mode, and it
     * is emptied in onCreate once content is being set up.
     */
    Map readProgress = new HashMap();
    LoadingDialog loadingDialog;

    // 用于判断在展示第一页时
    private boolean firstLoad = true;

    /** 章节等 */
    ChapterListPopup menuWindow = null;
    private InfoListAdapter menuAdapter = null;
    int startIndex;
    /** 杂志id */
    String magId;
    private MagazineDao magazineDao;
    Activity activity;
    private ConfirmDialog dialog;

    /**
     * 第一次加载,延迟
     *
     * @param currPage
     */
    void loadPageDelayed(int currPage) {
        // Only the first call is posted 300 ms later through GotoPageRunnable; every later call
        // loads at once, and firstLoad turns false either way.
        if (firstLoad) {
            new Handler().postDelayed(new GotoPageRunnable(this, currPage), 300);
        } else {
            loadPage(currPage);
        }
        firstLoad = false;
    }

    void saveReadMap(Map map) {
        if (null != apiClient) {
            apiClient.saveCachedMap(map);
        }
    }

    final void loadPage(int currPage) {
        // The page's fragment is taken from the adapter's cache and given the id of the article at
        // the same index.
        pageAdapter.getCachedFragment(currPage).loadArticle(getArticle(currPage).aId);

        Log.e("any", "loadTask  load..." + currPage);
    }

    final Article getArticle(int pageIndex) {
        if (this.articles != null) {
            return (Article) this.articles.get(pageIndex);
        }
        return null;
    }

    final void initViewPager() {
        this.viewPager = (ViewPager) findViewById(R.id.at_new_reader_viewpager);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ReaderPageChangeListener(this));
        pageAdapter = new ReaderPagerAdapter(this);
        pageAdapter.reset();
        viewPager.setAdapter(pageAdapter);
        Log.e("any", "currPage...." + startIndex);
        // Index 0 is already the pager's current item, so it is loaded here; any other start index
        // only moves the pager, and no page is loaded from here in that case.
        if (startIndex == 0) {
            loadPageDelayed(0);
        } else {
            viewPager.setCurrentItem(startIndex);
        }
    }

    final boolean isLocalMode() {
        // Mode 3 is local and modes 0 and 2 are list mode, so any other value is neither.
        return mode == 3;
    }

    final Map getReadMap() {
        return apiClient.getCachedMap();
    }

    final ReaderFragmentCallbacks createReaderCallbacks() {
        return new ReaderHostCallbacks(this);
    }

    final boolean isListMode() {
        return mode == 2 || mode == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);

        activity = this;
        magazineDao = MagazineDao.getInstance();
        
        int api = 0;
        try {
            // Build.VERSION.SDK is a string; if it cannot be parsed, api stays 0 and the flag
            // below is not set.
            api = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Hardware acceleration is requested only above JELLY_BEAN_MR2, which is API 18, so from
        // API 19 on.
        if(api > Build.VERSION_CODES.JELLY_BEAN_MR2){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        
        this.setContentView(R.layout.activity_new_reader);

        this.mode = this.getIntent().getIntExtra("flag", 0);
        this.startIndex = this.getIntent().getIntExtra("index", 0);
        this.magId = getIntent().getStringExtra("magId");

        MyReadLayout.menuMode = mode;

        apiClient = ApiClient.getInstance(getApplicationContext());
        htmlBuilder = new ArticleHtmlBuilder(getApplicationContext());

        if (this.isLocalMode()) {
            loadingDialog = new LoadingDialog(this);
            // Local mode needs a magazine id; without one the activity closes.
            if (TextUtils.isEmpty(magId)) {
                finish();
            } else {
                new ContentLoader().load(new ReaderLoadCallback(this),
                        apiClient, magId);
                readProgress.clear();
            }
        } else {
            // Other modes need the article list in GlobalCache; without it the activity closes,
            // and with it pageCount is set before the pager is built.
            if (GlobalCache.cachedArticles == null) {
                finish();
            } else {
                this.articles = GlobalCache.cachedArticles;

                pageCount = articles.size();
                initViewPager();

                ExecutorFactory.execute(new CacheCleanupRunnable(this));

                readProgress.clear();
            }
        }
        dialog = new ConfirmDialog(activity);
        String newestMagId = getIntent().getStringExtra("newestMagId");
        String magTitle = getIntent().getStringExtra("magTitle");
        // A non-empty newestMagId extra shows a prompt offering to open the newer issue, named by
        // magTitle.
        if (!TextUtils.isEmpty(newestMagId)) {
            dialog.show("新一期<<" + magTitle + ">>已经上线，是否查看？", "查看", "取消",
                    new NewIssueConfirmCallback(this, newestMagId));
        }
    }

    @Override
    public void finish() {
        // 阅读进度管理
        if (isLocalMode()) {
            // 需保存进度
            if (pageCount != 0) {
                int currPage = viewPager.getCurrentItem();
                // Progress is a whole percentage of pages reached: on page index 4 of 10, (4 + 1)
                // * 100 / 10 gives 50; the pageCount check above keeps this from dividing by zero.
                int magReadedCount = ((currPage + 1) * 100) / pageCount;
                magazineDao.updateReadProgress(magId, magReadedCount);
                // 保存当前杂志阅读到的文章位子
                getApplicationContext()
                        .getSharedPreferences("mId_article", Context.MODE_PRIVATE).edit()
                        .putInt(magId, viewPager.getCurrentItem()).commit();
            }
        } else {
            Intent data = new Intent();
            // viewPager is null when onCreate finished before building the pager, and then the
            // index extra is left out.
            if (this.viewPager != null) {
                int currPage = viewPager.getCurrentItem();
                data.putExtra("index", currPage);
            }
            if (!readProgress.isEmpty()) {
                Map cacheMap = apiClient.getCachedMap();
                cacheMap.putAll(readProgress);
                saveReadMap(cacheMap);
            }
            setResult(RESULT_OK, data);
        }

        super.finish();
        overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageAdapter != null) {
            this.pageAdapter.releaseFragments();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("mg", "resultCode " + requestCode + data);

        if (resultCode == RESULT_OK) {
            // On RESULT_OK the current page takes the entry list left in GlobalCache, and that
            // cache entry is cleared so it is not used again.
            List entries = GlobalCache.cachedEntries;
            if (entries != null) {
                pageAdapter.getCachedFragment(viewPager.getCurrentItem()).setPageList(entries);
            }
            GlobalCache.cachedEntries = null;
        }
    }

    /**
     * 显示目录列表
     *
     */
    public final void showMenu() {
        // The popup and catalog adapter are built on the first call and reused afterwards, so the
        // adapter keeps the article list it was given then.
        if (menuWindow == null) {
            menuWindow = new ChapterListPopup(this);
            menuAdapter = new ReaderCatalogAdapter(this, this, magId);
            menuAdapter.setItems(articles);
        }
        // 显示窗口
        menuWindow.show(menuAdapter);
    }

}
