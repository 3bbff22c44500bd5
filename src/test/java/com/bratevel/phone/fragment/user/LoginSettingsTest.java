/*
 * These tests cover login opened from a push and the settings page reached from the person tab.
 * They build on PersonTestBase, whose submit, click, text, person, loggedIn, tab and main are used
 * here. Each refused login is checked through the text that submit returns. Each page change is
 * checked by looking up the fragment on top of the tab or push stack. Links to the privacy page
 * are checked by launching the started AppBrowserActivity and reading its WebView's last loaded
 * URL.
 */
package com.bratevel.phone.fragment.user;

import static com.bratevel.RunningApp.top;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.AppBrowserActivity;
import com.bratevel.phone.activity.PushFActivity;
import com.bratevel.phone.base.PushFragment;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login from a push, and the settings page. */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest extends PersonTestBase {
    /**
     * Both the login page's link and the settings privacy row are expected to open this URL.
     */
    private static final String PRIVACY = "http://iphone.reader.example/privacy";

    /** The started intent opens the in-app browser on the privacy page. */
    private static void privacyOpened(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // the next started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AppBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // Builds and sets up the browser with the captured intent so its WebView actually loads
        // the URL.
        AppBrowserActivity browser = Robolectric.buildActivity(AppBrowserActivity.class, intent).setup().get();
        assertEquals(PRIVACY, shadowOf((WebView) browser.findViewById(R.id.fr_web_v)).getLastLoadedUrl());
    }

    @Test
    public void aLoginPushRefusesAnIncompleteFormShowsTheServersErrorAndClosesOnLogin() throws Exception {
        // Flag 5 makes the push open the login page.
        PushFActivity push = RunningApp.push(new Intent().putExtra("flag", 5));
        LoginFragment f = top(RunningApp.page(push, PushFragment.class), LoginFragment.class);
        // An empty user name, an empty password and an unchecked agreement are each refused
        // locally before any request.
        assertEquals(push.getString(R.string.enter_acount), submit(f, "", "reader123", true));
        assertEquals(push.getString(R.string.enter_psw), submit(f, "reader", "", true));
        assertEquals("请同意服务协议", submit(f, "reader", "reader123", false));
        // A wrong password reaches the server; its error arrives asynchronously as a toast, hence
        // the wait.
        submit(f, "reader", "nope", true);
        waitFor("server's error shown", () -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no user id.
        assertNull(UserInfoPrefs.getUserId(push));
        click(f, R.id.fr_forget_psw_tv2);
        privacyOpened(push);

        // A correct login closes the push activity and stores the user id "1".
        submit(f, "reader", "reader123", true);
        waitFor("push closed", push::isFinishing);
        assertEquals("1", UserInfoPrefs.getUserId(push));
    }

    /** The settings page as the login page's settings icon opens it. */
    private SettingFragment settings() {
        // Settings are reached through the login page's icon, so this path needs no logged-in
        // user.
        click(top(person(), LoginFragment.class), R.id.fr_setting_iv);
        return top(tab, SettingFragment.class);
    }

    @Test
    public void clearCacheAsksThenTheSizeShowsEmpty() throws Exception {
        // 2048 zero bytes in the cache directory make the size read "2.0 K" (2048 / 1024).
        File cached = new File(FileUtil.getCacheKey(), "img");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        SettingFragment f = settings();
        assertEquals("2.0 K", text(f, R.id.fr_cache_tv));

        // Tapping the row only opens a confirmation; the file remains until the positive button is
        // pressed.
        click(f, R.id.fr_clear_cache_ll);
        assertTrue(cached.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningApp.idle(500);
        assertFalse(cached.exists());
        // After the clear, the shown size starts with "0.0".
        assertTrue(text(f, R.id.fr_cache_tv).startsWith("0.0"));
    }

    /**
     * Returns the first shown dialog that is still showing and holds an update message, or null,
     * so waitFor can poll until one appears.
     */
    private static Dialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.update_message) != null)
                return d;
        return null;
    }

    @Test
    public void checkVersionOffersTheServersVersion() throws Exception {
        SettingFragment f = settings();
        // The start's own check offers it once; closed, the settings row offers it again.
        waitFor("start's offer", () -> offer() != null);
        // Dismissing the start's offer means the next offer() can only find the dialog the
        // settings row opens.
        offer().dismiss();
        click(f, R.id.fr_setting_version_ll);
        waitFor("update offered", () -> offer() != null);
        assertTrue(text(offer(), R.id.update_message).contains("Faster downloads and a new reader."));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOpenRatingAboutAndThePrivacyPage() throws Exception {
        // A logged-in user reaches settings through the person center's icon instead.
        click(loggedIn(), R.id.fr_personcenter_setting_iv);
        SettingFragment f = top(tab, SettingFragment.class);
        click(f, R.id.fr_setting_pingfen_ll);
        RatingFragment rating = top(tab, RatingFragment.class);
        assertEquals(main.getString(R.string.pingfen), text(rating, R.id.title_middle_tv));
        click(rating, R.id.title_left_iv);
        // Leaving the rating page returns to the same SettingFragment instance.
        assertSame(f, top(tab, SettingFragment.class));

        click(f, R.id.fr_setting_about_us_ll);
        AboutUsFragment about = top(tab, AboutUsFragment.class);
        String url = shadowOf((WebView) about.getView().findViewById(R.id.fr_about_us_wv)).getLastLoadedUrl();
        assertEquals("http://public.reader.example/v1/Version/aboutus?appid=magreader", url);
        // Fetching the loaded URL checks that the about page serves content containing "About".
        assertTrue(new String(RunningApp.fetch(url), "UTF-8").contains("About"));
        click(about, R.id.title_left_iv);
        top(tab, SettingFragment.class);

        // This second about row opens the privacy page in the in-app browser.
        click(f, R.id.fr_setting_about_us_l2);
        privacyOpened(main);
        // The settings back icon pops back to the person center.
        click(f, R.id.title_left_iv);
        top(tab, PersonCenterFragment.class);
    }
}
