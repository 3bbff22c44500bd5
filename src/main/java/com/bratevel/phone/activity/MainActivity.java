/*
 * Hosts three main pages, person, store and bookshelf, as fragments in one container and switches
 * between them with the bottom tab views. onCreate builds or recovers the pages, opens the store
 * tab, starts a background sync of pending magazines, checks for updates and initialises the PDF
 * reader with device and version details. Back, pause and resume are routed to whichever page is
 * current, as tracked in currentTab, and a process-wide flag marks that this screen is running.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.executor.ExecutorFactory;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.UpdateManager;
import com.bratevel.phone.base.BaseApplication;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.base.BookshelfPage;
import com.bratevel.phone.base.BookstorePage;
import com.bratevel.phone.base.PersonFragment;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.StatusBarUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.MainTapView;

import java.util.List;

/**
 * 首页
 *
 */
public class MainActivity extends BaseFActivity {

    /**
     * These are static, so they outlive one instance; onCreate reassigns all three every time,
     * either from the fragment manager or as new instances.
     */
    private static PersonFragment personFragment;
    private static BookstorePage storeFragment;
    private static BookshelfPage bookshelfFragment;

    private MainTapView personTab, storeTab, bookshelfTab;
    private MainTapView currentTab;
    private ApiClient apiClient;
    MagazineDao appManager;
    private com.bratevel.common.file.FileUtil fileUtil;
    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always shows it.
     */
    private long lastBackTime;
    Activity activity;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at_main_persontap://个人
                switchTab(personTab);
                break;
            case R.id.at_main_storetap://商店
                switchTab(storeTab);
                break;
            case R.id.at_main_bookselftap://book
                switchTab(bookshelfTab);
                break;
        }
    }

    /**
     * Tapping the tab already shown asks its page to refresh; any other tab is checked, the
     * previous one unchecked, and one transaction hides the other two pages and shows the chosen
     * one.
     */
    private void switchTab(MainTapView tab) {
        if (currentTab == tab) {//重复点击的刷新
            if (tab == personTab) {
                personFragment.refresh();
            } else if (tab == storeTab) {
                storeFragment.refresh();
            } else if (tab == bookshelfTab) {
                bookshelfFragment.refresh();
            }
        } else {
            tab.setChecked(true);
            // currentTab is still null on the first call from onCreate, so there is nothing to
            // uncheck yet.
            if (currentTab != null) {
                currentTab.setChecked(false);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (tab == personTab) {
                ft.hide(storeFragment);
                ft.hide(bookshelfFragment);
                ft.show(personFragment);
            } else if (tab == storeTab) {
                ft.hide(personFragment);
                ft.hide(bookshelfFragment);
                ft.show(storeFragment);
            } else {
                ft.hide(personFragment);
                ft.hide(storeFragment);
                ft.show(bookshelfFragment);
            }
            // commitAllowingStateLoss lets a switch go through even after state has been saved, at
            // the cost that this change may be lost on restore.
            ft.commitAllowingStateLoss();
            currentTab = tab;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_no, R.anim.fade_no);
        setContentView(R.layout.activity_main);
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(MainActivity.this, findViewById(R.id.rootView),
                getResources().getColor(R.color.red));
        activity = MainActivity.this;
        apiClient = ApiClient.getInstance(activity);
        appManager = MagazineDao.getInstance();
        fileUtil = new com.bratevel.common.file.FileUtil();

        // 底部bar
        personTab = (MainTapView) findViewById(R.id.at_main_persontap);
        storeTab = (MainTapView) findViewById(R.id.at_main_storetap);
        bookshelfTab = (MainTapView) findViewById(R.id.at_main_bookselftap);

        // coding init
        if (savedInstanceState != null) {// 重建时沿用已恢复的三个页面
            personFragment = (PersonFragment) getSupportFragmentManager().findFragmentByTag("person");
            storeFragment = (BookstorePage) getSupportFragmentManager().findFragmentByTag("store");
            bookshelfFragment = (BookshelfPage) getSupportFragmentManager().findFragmentByTag("bookshelf");
        } else {
            personFragment = new PersonFragment();
            storeFragment = new BookstorePage();
            bookshelfFragment = new BookshelfPage();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.at_main_content_rl, personFragment, "person");
            ft.add(R.id.at_main_content_rl, storeFragment, "store");
            ft.add(R.id.at_main_content_rl, bookshelfFragment, "bookshelf");
            ft.commit();
        }

        switchTab(storeTab);

        // coding 书籍书架
        List dbMags = appManager.listPendingMagazines();
        ExecutorFactory.execute(new BookListSyncRunnable(MainActivity.this, dbMags));

        // Marks the main screen as alive; PushArticleReaderActivity checks this flag in its finish
        // to decide whether to start this activity, and onDestroy clears it.
        BaseApplication.initialized = true;
        // coding 检查更新
        UpdateManager.getInstance().checkUpdate(activity, true, null);
        // coding 初始化PDF阅读器
        BratevelReader.init(this, AppUtil.getDeviceId(activity),
                FileUtil.getRootDir(), AppUtil.getVersionName(activity), DisplayModes.defaultMode,
                new BookPurchaseChecker(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.initialized = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each page's popFragment reports whether it used Back to pop its own stack; only when
            // none was popped does the exit logic run.
            boolean res = false;
            if (currentTab == personTab) {
                res = personFragment.popFragment();
            } else if (currentTab == storeTab) {
                res = storeFragment.popFragment();
            } else if (currentTab == bookshelfTab) {
                res = bookshelfFragment.popFragment();
            }
            if (!res) {
                // Two presses within 2000 ms exit: a press at 10000 ms after one at 8500 ms gives
                // a gap of 1500, not over 2000, so the activity finishes, while a larger gap shows
                // the toast again and restarts the window.
                if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
                    ToastUtil.show(this,
                            "再按一次退出程序");
                    lastBackTime = System.currentTimeMillis();
                } else {
                    this.finish();
                }
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the visible page is marked paused, and onResume unmarks that same page.
        if (currentTab == personTab) {
            personFragment.setPaused(true);
        } else if (currentTab == storeTab) {
            storeFragment.setPaused(true);
        } else if (currentTab == bookshelfTab) {
            bookshelfFragment.setPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = activity
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // A stored non-empty appSecret replaces DesCipher's shared default key on every resume; an
        // empty or missing value leaves the current key as it is.
        String appSecret = preferences.getString("appSecret", "");
        if (!TextUtils.isEmpty(appSecret)) {
            DesCipher.DEFAULT_KEY = appSecret;
        }

        if (currentTab == personTab) {
            personFragment.setPaused(false);
        } else if (currentTab == storeTab) {
            storeFragment.setPaused(false);
        } else if (currentTab == bookshelfTab) {
            bookshelfFragment.setPaused(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The update manager is released and the task manager reset on any finish, including the
        // exit by double Back.
        UpdateManager.getInstance().release();
        // 释放TaskManager占用的资源
        TaskManager.getInstance().reset(activity);
    }
}
