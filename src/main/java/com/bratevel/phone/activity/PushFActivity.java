/*
 * Hosts a PushFragment whose content is chosen by the launching intent. onCreate and onNewIntent
 * each rebuild the fragment from the current intent's extras and put it in at_push_content_ll in
 * place of the old one. The Back key first lets the fragment pop its own pages, and the activity
 * closes only when nothing is left to pop.
 */
package com.bratevel.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.base.PushFragment;

/**
 * PUSH消息显示
 */
public class PushFActivity extends BaseFActivity {
    PushFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        loadPushContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载推送内容
     */
    private void loadPushContent() {
        contentFragment = new PushFragment();
        contentFragment.setCallback(new PushFCallback(this));
        Bundle args = new Bundle();
        Intent intent = getIntent();
        // A missing "flag" extra counts as 0. Flags 0 and 1 pass on "id", 2 passes "key", 3 passes
        // "title" and "url", and any other value passes only the flag.
        int flag = intent.getIntExtra("flag", 0);
        args.putInt("flag", flag);
        switch (flag) {
            case 0:
            case 1:
                args.putString("id", intent.getStringExtra("id"));
                break;
            case 2:
                args.putString("key", intent.getStringExtra("key"));
                break;
            case 3:
                String title = intent.getStringExtra("title");
                String url = intent.getStringExtra("url");
                args.putString("title", title);
                args.putString("url", url);
                break;
        }
        contentFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.at_push_content_ll, contentFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, which a call from onNewIntent may hit.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because loadPushContent reads the extras through getIntent().
        setIntent(intent);
        loadPushContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!contentFragment.popFragment()) {
                finish();
            }
        }
        // Every key is reported as handled, so only Back has any effect here.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
