/*
 * Shows an about page in a WebView under a title bar whose left icon goes back. initViews binds
 * the views, sets the title text, builds the page address by putting the host app id into a
 * template URL, and loads it.
 */
package com.bratevel.phone.fragment.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.AppUtil;

/**
 * 关于我们
 */
public final class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 左上icon
     */
    private ImageView titleLeftIcon;
    /**
     * 顶部的标题
     */
    private TextView titleText;

    /**
     * webView
     */
    private WebView webView;


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Only the title-bar left icon is registered with this listener, in initViews, so
            // other ids fall through with no action.
            case R.id.title_left_iv:

                onBack();
                break;
        }
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_about_us, null);
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
        titleText = (TextView) findViewById(R.id.title_middle_tv);
        titleText.setText(R.string.about_us);
        webView = (WebView) findViewById(R.id.fr_about_us_wv);

        String url = "http://public.reader.example/v1/Version/aboutus?appid={$appId}";
        // String.replace swaps every literal {$appId} in the template for the id that
        // AppUtil.getAppId returns for the host activity.
        String modifyAppId = url.replace("{$appId}", AppUtil
                .getAppId(hostActivity));

        webView.loadUrl(modifyAppId);

        titleLeftIcon.setOnClickListener(this);

    }


}
