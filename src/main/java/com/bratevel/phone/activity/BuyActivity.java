/*
 * Opens a payment page in a WebView by posting the order JSON from the intent to a server address
 * chosen by the "who" extra, recharge or purchase. When the activity is destroyed it broadcasts a
 * matching action whatever the page did, so other screens can react. The loading dialog created in
 * onCreate is hidden in finish.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.LoadingDialog;
import com.bratevel.phone.util.UserInfoPrefs;

/**
 * 内置浏览器购买activity
 */
public class BuyActivity extends Activity {
    private String jsonData = null;
    private WebView webView;
    // 购买/充值
    private String who;
    Activity activity;

    @Override
    public void finish() {
        super.finish();
        payHelper.hide();
    }

    LoadingDialog payHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = BuyActivity.this;
        jsonData = this.getIntent().getStringExtra("jsonData");
        who = this.getIntent().getStringExtra("who");  //购买/充值
        setContentView(R.layout.activity_buy);
        payHelper = new LoadingDialog(this);

        webView = (WebView) this.findViewById(R.id.at_buy_webview);
        // enable javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BuyWebViewClient(this));
        webView.setWebChromeClient(new BuyWebChromeClient(this));

        String url = null;
        // Only the exact value "recharge" picks the recharge endpoint; null or any other value
        // falls through to the buy endpoint, and both get the stored user id in place of the
        // placeholder.
        if (who != null && who.equals("recharge")) {
            url = "http://public.magstore.example/v1/User/doRecharge/id/{$userId}/";
            url = url.replace("{$userId}", UserInfoPrefs.getUserId(activity));
        } else {
            url = "http://public.magstore.example/v1/User/buy/id/{$userId}";
            url = url.replace("{$userId}", UserInfoPrefs.getUserId(activity));
        }
        // The jsonData extra must be present, because its bytes in the platform default charset
        // form the POST body.
        byte[] postData = jsonData.getBytes();
        webView.postUrl(url, postData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (who != null && who.equals("recharge")) {
            // 发送recharge广播
            Intent intent = new Intent("recharge_action");
            activity.sendBroadcast(intent);
        } else {
            // 发送order购买广播
            Intent intent = new Intent("order_action");
            activity.sendBroadcast(intent);
        }
    }
}
