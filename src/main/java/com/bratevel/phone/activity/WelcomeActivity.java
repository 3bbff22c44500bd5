/*
 * Runs the launch screen. onCreate starts the fade-in at once, or hands a WelcomeCallback to
 * com.a.a.b.a(), depending on the boolean that object returns for this activity and
 * AgreementUtil.PERMISSIONS. WelcomeAnimationListener handles the end of the fade-in, and that
 * path leads to startMainActivity. startMainActivity picks the next screen and finishes this one.
 */
package com.bratevel.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseActivity;
import com.bratevel.phone.util.AgreementUtil;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.PermissionDialogs;
import com.bratevel.phone.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WelcomeActivity extends BaseActivity {
    private Handler uiHandler = new Handler();
    /**
     * Built once per activity instance and attached to the fade-in in startWelcomeAnimation.
     */
    Animation.AnimationListener animationListener = new WelcomeAnimationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (com.a.a.b.a().a(this, AgreementUtil.PERMISSIONS)) {
            startWelcomeAnimation();
        } else {
            // No layout is set on this path until startWelcomeAnimation is called.
            com.a.a.b.a().a(this, AgreementUtil.PERMISSIONS, new WelcomeCallback(this));
        }
    }

    /**
     * 启动欢迎界面动画
     */
    final void startWelcomeAnimation() {
        MobclickAgent.setDebugMode(true);
        // Automatic activity duration tracking is off; page timing comes from the onPageStart and
        // onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setStatusBarColor(this, findViewById(R.id.rootView), getResources().getColor(R.color.white));
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        // The image goes from fully transparent to opaque over 2000 ms, and then the listener's
        // onAnimationEnd runs.
        fadeIn.setDuration(2000);
        fadeIn.setAnimationListener(animationListener);
        ImageView mAdIv = (ImageView) findViewById(R.id.at_welcome_iv);
        mAdIv.startAnimation(fadeIn);
    }

    /**
     * 显示提示对话框
     */
    static void showConfirmDialog(WelcomeActivity activity) {
        PermissionDialogs.showPermissionDialog(activity, "", "", new WelcomeAgreementCallback(activity));
    }

    /**
     * 进入主界面
     */
    static void startMainActivity(WelcomeActivity activity) {
        // An older app's database left in the data directory is migrated first (InitDataActivity).
        boolean oldData = new File(FileUtil.getDataDir(), "bratevel_db").exists();
        activity.startActivity(new Intent(activity, oldData ? InitDataActivity.class : MainActivity.class));
        activity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WelcomeActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WelcomeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request result on to the same com.a.a.b.a() object used in onCreate.
        com.a.a.b.a().a(permissions, grantResults);
    }

}
