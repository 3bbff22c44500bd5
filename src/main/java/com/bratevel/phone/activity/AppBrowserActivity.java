/*
 * Shows the web page named by the "url" intent extra in a WebView, with a back button and a
 * loading view handed to helper listener and client classes that take this activity. All setup
 * runs once in onCreate: configure the WebView, attach the client and the back listener, then load
 * the page.
 */
package com.bratevel.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置浏览器
 *
 */
public class AppBrowserActivity extends BaseActivity{

    private WebView webView;
    View loadingView;
    List items = new ArrayList();
    String lastUrl = "";

    private View.OnClickListener backClickListener = new AppBrowserBackListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_browser);

        this.webView = (WebView) findViewById(R.id.fr_web_v);
        loadingView = findViewById(R.id.web_layout_pb);

        //set webView's setting
        WebSettings settings = this.webView.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden, and wide viewport with
        // overview mode lays pages out at their own width and opens them zoomed out to fit the
        // screen.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Passing false clears only the in-memory cache and keeps cached files on disk.
        webView.clearCache(false);
        webView.setWebViewClient(new AppBrowserWebViewClient(this));
        findViewById(R.id.title_left_iv).setOnClickListener(backClickListener);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

}
