/*
 * Settings screen that shows and changes two social account bindings through one UMSocialService.
 * It also shows and clears the cache size, shows the app version, and opens rating, about,
 * update-check and privacy pages. Clicks are dispatched by view id in onClick. Confirmations use
 * one ConfirmDialog whose callbacks reach back into the package-visible fields. onCreate builds
 * the helpers and onViewCreated loads the cache key and account names, so both run before any
 * click matters.
 */
package com.bratevel.phone.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.file.FileUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.api.UpdateManager;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public final class SettingFragment extends BaseFragment implements
        OnClickListener {

    private ImageView titleLeftIcon;

    private TextView titleTextView;

    /**
     * Holds either the login string, meaning not bound, or the bound account's screen name;
     * onClick tells the two states apart by this text.
     */
    TextView sinaLoginView;

    TextView tencentLoginView;

    private View clearCacheView;

    private TextView cacheSizeView;

    private View directoryView;

    private View ratingView;

    private View aboutView;

    private View versionView;

    private TextView versionTextView;

    /**
     * Shared by the auth, user-info and logout listeners; every social call goes through it.
     */
    UMSocialService socialService;

    private ConfirmDialog confirmDialog;

    /**
     * Used by refreshCacheSize to measure the cache and by ClearCacheCallback to delete it.
     */
    FileUtil cacheManager;

    /**
     * Shown and hidden by the update and social listeners while their calls run.
     */
    LoadingDialog loadingDialog;

    /**
     * Set in onViewCreated; refreshCacheSize and ClearCacheCallback both use it, so it must be set
     * before either runs.
     */
    String cacheKey;

    public SettingFragment() {
        super();
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
        titleTextView = (TextView) findViewById(R.id.title_middle_tv);
        titleTextView.setText(R.string.setting);
        sinaLoginView = (TextView) findViewById(R.id.fr_sina_login_tv);
        tencentLoginView = (TextView) findViewById(R.id.fr_tencent_login_tv);
        directoryView = findViewById(R.id.fr_setting_directory_ll);
        // The directory row is hidden from the start.
        directoryView.setVisibility(View.GONE);
        clearCacheView = findViewById(R.id.fr_clear_cache_ll);
        cacheSizeView = (TextView) findViewById(R.id.fr_cache_tv);
        ratingView = findViewById(R.id.fr_setting_pingfen_ll);
        aboutView = findViewById(R.id.fr_setting_about_us_ll);
        versionView = findViewById(R.id.fr_setting_version_ll);
        versionTextView = (TextView) findViewById(R.id.fr_setting_version_tv);
        // The second about row opens the privacy page through its own listener instead of going
        // through onClick.
        findViewById(R.id.fr_setting_about_us_l2).setOnClickListener(new SettingPrivacyClickListener(this));
        
        titleLeftIcon.setOnClickListener(this);
        sinaLoginView.setOnClickListener(this);
        tencentLoginView.setOnClickListener(this);
        directoryView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        ratingView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key is read before refreshCacheSize, which measures the directory for that key.
        cacheKey = com.bratevel.phone.util.FileUtil.getCacheKey();
        refreshCacheSize();
        // Both bindings are queried at start. Each listener writes either a screen name or the
        // login string into its view.
        fetchSocialUserInfo(SHARE_MEDIA.SINA);
        fetchSocialUserInfo(SHARE_MEDIA.TENCENT);
        // The version is a double shown through String.valueOf, so a value of 2.0 displays as
        // "2.0".
        double version = AppUtil.getAppVersion(hostActivity);
        versionTextView.setText(String.valueOf(version));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(hostActivity);
        socialService = UMServiceFactory
                .getUMSocialService("com.umeng.login");
        confirmDialog = new ConfirmDialog(hostActivity);
        cacheManager = new FileUtil();
    }

    /**
     * Shows the size text for cacheKey. It is called when the view is created and again after the
     * cache is cleared.
     */
    final void refreshCacheSize() {
        String size = cacheManager.getSizeText(cacheKey);
        cacheSizeView.setText(size);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_sina_login_tv:
                // Text equal to the login string means the account is not bound, so authorization
                // starts. Any other text is treated as a bound name, and the user is asked before
                // the binding is removed.
                if (sinaLoginView.getText().equals(
                        getString(R.string.login))) {
                    authorizeSocial(SHARE_MEDIA.SINA);
                } else {
                    confirmDialog
                            .show(getString(R.string.sina_loginout), "确定",
                                    "取消", new SinaLogoutCallback(this));
                }
                break;
            case R.id.fr_tencent_login_tv:
                if (tencentLoginView.getText().equals(
                        getString(R.string.login))) {
                    authorizeSocial(SHARE_MEDIA.TENCENT);
                } else {
                    confirmDialog.show(getString(R.string.tencent_loginout),
                            "确定", "取消", new TencentLogoutCallback(this));
                }
                break;
            case R.id.fr_clear_cache_ll:
                confirmDialog.show(getString(R.string.ensure_clear_cache), "确定",
                        "取消", new ClearCacheCallback(this));
                break;
            case R.id.fr_setting_pingfen_ll:
                openRating();
                break;
            case R.id.fr_setting_about_us_ll:
                openAbout();
                break;
            case R.id.fr_setting_version_ll:
                // SettingLoadingListener shows the loading dialog while the update check runs.
                UpdateManager.getInstance().checkUpdate(hostActivity, false,
                        new SettingLoadingListener(this));
                break;
            case R.id.title_left_iv:
                onBack();
                break;
        }
    }

    /**
     * Also called by SocialAuthListener after a successful authorization, so the new account name
     * appears in its view.
     */
    final void fetchSocialUserInfo(SHARE_MEDIA media) {
        socialService.getPlatformInfo(hostActivity, media,
                new SocialUserInfoListener(this, media));
    }

    /**
     * On a result with a uid, SocialAuthListener calls fetchSocialUserInfo for the same platform.
     */
    private void authorizeSocial(SHARE_MEDIA media) {
        socialService.doOauthVerify(hostActivity, media,
                new SocialAuthListener(this));
    }
}
