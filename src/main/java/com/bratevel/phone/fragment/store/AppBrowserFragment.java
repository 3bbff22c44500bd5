/*
 * Shows one web page inside the fragment. initViews finds the WebView, sets zoom and viewport
 * scaling, installs a BrowserWebClient tied to this fragment, wires the back icon, and loads the
 * page at once. The URL must already be in the arguments by then.
 */
package com.bratevel.phone.fragment.store;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;

/**
 * Full-screen web page for the URL passed in the fragment arguments under "url"; the back icon in
 * the title bar uses BrowserBackClickListener.
 */
public final class AppBrowserFragment extends BaseFragment {

    private WebView webView;
    View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_app_browser, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.fr_web_v);
        progressView = findViewById(R.id.web_layout_pb);
        // Wide viewport plus overview mode opens pages laid out for wide screens zoomed out to
        // fit. Pinch zoom works, but the on-screen zoom buttons stay hidden.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With false, only the in-memory resource cache is cleared; disk cache files stay.
        webView.clearCache(false);
        webView.setWebViewClient(new BrowserWebClient(this));
        findViewById(R.id.title_left_iv).setOnClickListener(backClickListener);
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        webView.loadUrl(url);
    }

    /**
     * A field initializer runs when the fragment is constructed, before initViews, so this
     * listener is already set when the back icon gets it.
     */
    private View.OnClickListener backClickListener = new BrowserBackClickListener(this);
}
