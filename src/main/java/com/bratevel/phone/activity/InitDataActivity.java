/*
 * Shows a progress bar while records from an older database are moved into the current magazine
 * store, then opens the main screen. readOldData copies each record into MagazineDao and deletes
 * the old database file, saveOldData advances the bar through the handler, and startMainActivity
 * replaces this screen. The work itself runs in the InitDataTask started from onCreate, and Back
 * is swallowed so the screen cannot be left midway.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseActivity;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化数据
 */
public class InitDataActivity extends BaseActivity {
    private AsyncTask<Void, Integer, Void> initTask;// 初始化数据任务
    ProgressBar progressBar;
    com.bratevel.common.file.FileUtil dataHelper = new com.bratevel.common.file.FileUtil();
    Handler handler = new Handler();
    File dbFile;
    private Activity activity2;

    /** 读取旧数据库中的记录，然后删除旧数据库文件 */
    final List readOldData(File file) {
        getApplicationContext();
        // The records come from the older DAO in database2, not from the file argument; that file
        // is only deleted after every record has been saved.
        ArrayList list = new com.bratevel.common.database2.MagazineDao().getMagazines();
        getApplicationContext();
        MagazineDao dao = MagazineDao.getInstance();
        // Each old record goes onto the shelf, in a folder of its title (the reader's folderName).
        for (ArticleFile record : (List<ArticleFile>) list) {
            record.folderId = record.folderName;
            record.issue = record.subtitle;
            dao.saveMagazine(record);
        }
        file.delete();
        return list;
    }

    /** 逐条推进进度条，状态为2的记录内容写入对应文件 */
    final void saveOldData(List list) {
        if (!list.isEmpty()) {
            // The bar gains at most 40 points spread evenly over the records: 8 records give a
            // step of 5, while more than 40 records give a step of 0 under integer division.
            int step = 40 / list.size();
            for (ArticleFile record : (List<ArticleFile>) list) {
                int progress = progressBar.getProgress() + step;
                // Progress is posted to the handler created with this activity, so the bar is
                // changed on its own thread even when this runs in the background.
                handler.post(new ProgressRunnable(this, progress));
                // An old record carries no content of its own: a downloaded one's (state 2) file
                // already stands at its download path (getMagazinePath/getBookPath), left as it is.
            }
        }
    }

    final void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity2 = this;
        setContentView(R.layout.activity_initdata);
        progressBar = (ProgressBar) findViewById(R.id.at_initdata_pb);
        String path = FileUtil.getDataDir() + File.separator + "bratevel_db";
        dbFile = new File(path);
        // 数据初始化
        if (initTask != null)
            initTask.cancel(true);
        initTask = null;
        initTask = new InitDataTask(this);
        initTask.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
