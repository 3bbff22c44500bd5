/*
 * Opens one article by id: the aid extra names the article and the flag extra sets the reading
 * mode, copied to MyReadLayout.menuMode. An ArticleReaderHost fragment is placed in the content
 * layout and a LoadArticleTask fetches the article in the background, with at most one such task
 * kept in loadTask. On finish the main screen is started when it is not running, so leaving this
 * screen lands on it.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ArticleHtmlBuilder;
import com.bratevel.phone.base.BaseApplication;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.fragment.reader.ReaderFragmentCallbacks;
import com.bratevel.phone.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送阅读界面
 *
 */
public class PushArticleReaderActivity extends FragmentActivity {

    LoadingDialog loadingDialog;
    ApiClient apiClient;
    ArticleHtmlBuilder htmlBuilder;
    Map pageMarks = new HashMap();
    @SuppressWarnings("unused")
    private MagazineDao magazineDao;
    private Activity activity;
    /**
     * 文章Id
     */
    private String articleId = null;
    /**
     * 阅读模式
     */
    int flag = -1;

    Article article;

    /**
     * 容器
     */
    ReaderFragmentCallbacks contentFragment;
    private AsyncTask loadTask = null;

    /**
     * Copies the fields an Article needs from the loaded content, taking the image from the
     * content's magazine thumbnail.
     */
    static Article toArticle(ArticleContent info) {
        Article article = new Article();
        article.aId = info.aId;
        article.magazineId = info.magazineId;
        article.title = info.title;
        article.summary = info.summary;
        article.imageUrl = info.magThumbnail;
        article.source = info.source;
        article.pubDate = info.pubDate;
        return article;
    }

    final boolean isListMode() {
        // Modes 0 and 2 count as list mode, the same rule as in NewReaderActivity.
        return flag == 2 || flag == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = PushArticleReaderActivity.this;
        magazineDao = MagazineDao.getInstance();
        this.articleId = getIntent().getStringExtra("aid");
        // PUSH
        this.flag = getIntent().getIntExtra("flag", 0);
        // Without an article id the screen finishes at once, and that finish may still start the
        // main screen.
        if (TextUtils.isEmpty(articleId)) {
            finish();
        } else {
            MyReadLayout.menuMode = flag;
            setContentView(R.layout.activity_second_fragment_manager);

            apiClient = ApiClient.getInstance(this
                    .getApplicationContext());
            htmlBuilder = new ArticleHtmlBuilder(
                    getApplicationContext());
            // The host fragment is created once per instance and replaces whatever the content
            // layout held.
            if (this.contentFragment == null) {
                this.contentFragment = new ArticleReaderHost(this);
            }

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_content_layout,
                    this.contentFragment);
            transaction.commit();
            loadingDialog = new LoadingDialog(this);
            // Any earlier task is cancelled before the new one starts, so a single load is kept at
            // a time.
            cancelLoadTask();
            loadTask = new LoadArticleTask(this, this.articleId);

            loadTask.execute();
        }
    }

    /**
     * cancel(true) may interrupt a running task, and the field is cleared so a second call does
     * nothing.
     */
    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // MainActivity sets initialized in onCreate and clears it in onDestroy, so false means it
        // is not running; NEW_TASK with CLEAR_TOP starts it and clears any activities above an
        // existing instance.
        if (!BaseApplication.initialized) {
            Intent intent = new Intent(PushArticleReaderActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
        // Cancelling here keeps a pending load from carrying on after the screen is gone.
        cancelLoadTask();
        super.finish();
    }
}
