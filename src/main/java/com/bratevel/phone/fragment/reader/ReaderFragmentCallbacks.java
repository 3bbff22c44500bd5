/*
 * Base fragment for one article page of the reader. onCreateView builds a MyReadLayout and wires
 * the bottom, reload and content listeners. loadArticle runs an ExtraLoadTask, whose result comes
 * back through onDataLoaded; that method updates the header images, loads the HTML, starts an
 * ImagePreloader for the listed images and records the read time. Subclasses supply the host
 * activity, API client, HTML builder, magazine id, the local and VIP checks, and the read-time
 * map. readLayout must exist before setPageList or onDataLoaded runs, and onDestroyView cancels
 * the load task and the preloader.
 */
package com.bratevel.phone.fragment.reader;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import com.bratevel.common.popup.FontPopup;
import com.bratevel.common.executor.ExecutorFactory;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ArticleHtmlBuilder;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ArticleHtmlBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.util.ToastUtil;

import java.util.List;
import java.util.Map;

public abstract class ReaderFragmentCallbacks
        extends Fragment {

    Article article;

    /**
     * Last loaded result, set by ExtraLoadTask while readLayout exists and read by the popup's
     * original entry.
     */
    ArticleHtmlBean htmlBean;

    MyReadLayout readLayout;

    /**
     * 文章id
     */
    String contentId = null;

    FontPopup fontPopup = null;


    /**
     * 解决重复请求
     */
    boolean loading = false;

    private AsyncTask loadTask;
    private AsyncTask pendingTask;
    private ImagePreloader preloader;

    /**
     * 获取手机的亮度。。。
     */
    private int getScreenBrightness() {
        // 255 is returned when the brightness setting cannot be found.
        int brightness = 255;
        try {
            brightness = Settings.System.getInt(hostActivity()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException exception) {
        }
        return brightness;
    }

    /**
     * 取消正在进行的文章加载
     */
    private void cancelLoadTask() {
        if (loadTask != null) {
            // cancel(true) may interrupt doInBackground, and a cancelled AsyncTask does not
            // deliver its result to onDataLoaded.
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * 取消图片预览
     */
    private void stopPreload() {
        if (preloader != null) {
            preloader.cancel();
        }
        preloader = null;
    }

    public abstract Activity hostActivity();

    public abstract ApiClient getApiClient();

    public abstract ArticleHtmlBuilder getHtmlBuilder();

    public abstract void showCatalog();

    public abstract void exitReader();

    public abstract void applyFontSize(int fontSize);

    public abstract boolean isVipMode();

    public abstract String getMagazineId();

    public abstract boolean isLocal();

    @Override
    public abstract Context getContext();

    Handler handler = new Handler();

    private long lastReadTime = 0L;

    private void recordReadTime(String cid) {
        lastReadTime = System.currentTimeMillis();
        // The map entry for a content id is overwritten with the latest time each time it is
        // recorded.
        getReadTimes().put(cid, lastReadTime);
    }

    public abstract Map getReadTimes();

    public final void showFontPopup() {
        // The popup is created once, with the screen brightness read at that moment; later calls
        // only show it again.
        if (fontPopup == null) {
            int brightness = getScreenBrightness();
            fontPopup = new FontPopup(hostActivity(), brightness);
            fontPopup.setListener(new ReaderFontListener(this));
        }
        fontPopup.show();
    }

    public final void setArticle(Article article) {
        this.article = article;
    }

    public final void changeFontSize(int fontSize) {
        getHtmlBuilder().setFontSize(fontSize);
        // Clearing the builder cache makes later HTML use the new size, and an existing layout is
        // resized directly.
        getHtmlBuilder().clearCache();
        if (readLayout != null) {
            readLayout.setTextSize(fontSize);
        }
    }

    /**
     * Moves the header image with the pager's drag (parallax).
     */
    public final void setOffset(float offset) {
        if (readLayout != null) {
            readLayout.translateImage(offset);
        }
    }

    public final void setPageList(List list) {
        // Requires onCreateView to have run, since readLayout is used without a null check.
        readLayout.setListData(list);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!TextUtils.isEmpty(contentId) && !isVisibleToUser) {
            long currentTimeMillis = System.currentTimeMillis();
        } else if (!TextUtils.isEmpty(contentId) && isVisibleToUser) {
            recordReadTime(contentId);
        }
    }

    /**
     * 重置阅读时间并刷新文章头部信息
     */
    public final void refreshContent() {
        lastReadTime = 0L;
        Article article = this.article;
        if (this.article != null) {
            List imgArray = article.mediaList;
            // The cover is the first media item's URL, or null when the list is missing or empty.
            String coverUrl = imgArray != null && imgArray.size() != 0 ? ((ListItemSubMediaBean) imgArray
                    .get(0)).url : null;
            readLayout.setHeader(coverUrl, article.subTitle, article.title);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view starts with loading cleared so loadArticle can run again.
        loading = false;
        View view = layoutInflater.inflate(R.layout.new_scroll_reader_content, null);
        readLayout = (MyReadLayout) view.findViewById(R.id.new_scroll_reader_layout);
        readLayout.bindCallbacks(new ReaderBottomListener(this), new ReaderReloadListener(this),
                new ReaderContentListener(this));
        refreshContent();
        return view;
    }

    public final void onDataLoaded(ArticleHtmlBean extra) {
        boolean needRefresh = true;
        if (extra != null) {
            // Any status other than 1 is an error whose message is in message.
            if (extra.status != 1) {
                ToastUtil.show(getContext(), extra.message);
                readLayout.hideLoading();
            } else {
                Article info = this.article;
                List imageArray = extra.info.mediaList;
                // The header is refreshed only when the loaded image list differs in size from the
                // current one, or when the current one is null. With 3 current images and 5
                // loaded, the list is replaced and the header redrawn; with 3 and 3 it is kept.
                if ((imageArray == null)
                        || (info.mediaList != null && info.mediaList.size() == imageArray.size())) {
                    needRefresh = false;
                }
                if (needRefresh) {
                    article.mediaList = extra.info.mediaList;
                    refreshContent();
                }
                readLayout.loadContent(extra.html);
                if (extra.params != null && extra.params.size() > 0) {
                    Map params = extra.params;
                    // Any earlier preloader is cancelled first so its pending images cannot land
                    // in this content.
                    stopPreload();
                    preloader = new ImagePreloader(this, params);
                    ExecutorFactory.execute(preloader);
                }
                recordReadTime(contentId);
            }
        } else {
            readLayout.hideLoading();
        }
    }

    public final void loadArticle(String cid) {
        Log.e("any", "cid" + loading);
        // A call while loading is true does nothing; ReaderReloadListener clears the flag before
        // calling to force a reload.
        if (!loading) {
            loading = true;
            this.contentId = cid;
            // A previous task is cancelled so only the newest result reaches onDataLoaded.
            cancelLoadTask();
            loadTask = new ExtraLoadTask(this, cid);
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        cancelLoadTask();
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        pendingTask = null;
        stopPreload();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Log.e("any", "detach....");
    }

}
