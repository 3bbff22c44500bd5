package com.bratevel.phone.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.AppBrowserActivity;
import com.bratevel.phone.api.UpdateManager;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest extends PersonTestBase {
    private final String defaultKey = DesCipher.DEFAULT_KEY;

    @After
    public void restore() {
        // A login sets the key to the account's app secret.
        DesCipher.DEFAULT_KEY = defaultKey;
        UpdateManager.getInstance().release();
    }

    private LoginFragment login() {
        LoginFragment f = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromePerson", true);
        f.setArguments(args);
        return show(f);
    }

    private String submit(LoginFragment f, String name, String password, boolean agreed) {
        type(f, R.id.fr_login_username_et, name);
        type(f, R.id.fr_login_password_et, password);
        ((CheckBox) f.getView().findViewById(R.id.checkbox)).setChecked(agreed);
        f.getView().findViewById(R.id.fr_login_submit_tv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginRefusesAnIncompleteFormAndShowsTheServersError() throws Exception {
        LoginFragment f = login();
        assertEquals(activity.getString(R.string.enter_acount), submit(f, "", "reader123", true));
        assertEquals(activity.getString(R.string.enter_psw), submit(f, "reader", "", true));
        assertEquals("请同意服务协议", submit(f, "reader", "reader123", false));
        submit(f, "reader", "nope", true);
        waitUntil("server's error shown", new Condition() {
            public boolean holds() { return "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()); }
        });
        assertTrue(events.seen.isEmpty());
        assertNull(UserInfoPrefs.getUserId(activity));
    }

    @Test
    public void loginSavesTheUserAndKeyThenThePersonCentreShowsThem() throws Exception {
        submit(login(), "reader", "reader123", true);
        waitUntil("logged in", new Condition() {
            public boolean holds() { return events.seen.contains("loggedIn"); }
        });
        assertEquals("1", UserInfoPrefs.getUserId(activity));
        assertEquals("magreader", prefs().getString("app_id", null));
        assertEquals("ENTKEY01", DesCipher.DEFAULT_KEY);

        PersonCenterFragment centre = show(new PersonCenterFragment());
        assertEquals("reader", ((TextView) centre.getView().findViewById(R.id.fr_person_name_tv)).getText().toString());
    }

    @Test
    public void loginPageOpensRegisterSettingsAndThePrivacyPage() {
        LoginFragment f = login();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.fr_setting_iv).getVisibility());
        f.getView().findViewById(R.id.fr_title_right_tv).performClick();
        f.getView().findViewById(R.id.fr_setting_iv).performClick();
        assertEquals("[register, settings]", events.seen.toString());

        f.getView().findViewById(R.id.fr_forget_psw_tv2).performClick();
        Intent browser = nextStarted();
        assertEquals(AppBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://iphone.reader.example/privacy", browser.getStringExtra("url"));
    }

    @Test
    public void clearCacheAsksThenTheSizeShowsEmpty() throws Exception {
        File cached = new File(FileUtil.getCacheKey(), "img");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        SettingFragment f = show(new SettingFragment());
        TextView size = (TextView) f.getView().findViewById(R.id.fr_cache_tv);
        assertEquals("2.0 K", size.getText().toString());

        f.getView().findViewById(R.id.fr_clear_cache_ll).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0 K", size.getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertTrue(size.getText().toString().startsWith("0.0"));
    }

    @Test
    public void checkVersionOffersTheServersVersion() throws Exception {
        SettingFragment f = show(new SettingFragment());
        f.getView().findViewById(R.id.fr_setting_version_ll).performClick();
        waitUntil("update offered", new Condition() {
            public boolean holds() { return ShadowDialog.getLatestDialog() instanceof Dialog && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.update_message) != null; }
        });
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_message);
        assertTrue(message.getText().toString().contains("Faster downloads and a new reader."));
    }

    @Test
    public void settingsRowsHandOnAndSocialLoginReportsFailure() {
        SettingFragment f = show(new SettingFragment());
        f.getView().findViewById(R.id.fr_setting_pingfen_ll).performClick();
        f.getView().findViewById(R.id.fr_setting_about_us_ll).performClick();
        f.getView().findViewById(R.id.title_left_iv).performClick();
        assertEquals("[rating, about, back]", events.seen.toString());

        f.getView().findViewById(R.id.fr_setting_about_us_l2).performClick();
        assertEquals("http://iphone.reader.example/privacy", nextStarted().getStringExtra("url"));

        TextView sina = (TextView) f.getView().findViewById(R.id.fr_sina_login_tv);
        TextView tencent = (TextView) f.getView().findViewById(R.id.fr_tencent_login_tv);
        sina.performClick();
        tencent.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sign-in stand-in signs nobody in: both rows still offer to log in.
        assertEquals(activity.getString(R.string.login), sina.getText().toString());
        assertEquals(activity.getString(R.string.login), tencent.getText().toString());
    }
}
