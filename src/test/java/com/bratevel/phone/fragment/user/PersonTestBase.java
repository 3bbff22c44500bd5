package com.bratevel.phone.fragment.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.image.ImageHelper;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

/** The person tab's screens in a plain FragmentActivity, against the backend stand-in. */
abstract class PersonTestBase {
    /** Records the events a screen hands to its host, as "name:args". */
    static final class Events extends BaseListener {
        final List<String> seen = new ArrayList<String>();
        @Override public void onCreate() { seen.add("back"); }
        @Override public void onReset() { seen.add("registered"); }
        @Override public void onResume() { seen.add("loggedOut"); }
        @Override public void onResult(String type, String id) { seen.add("open:" + type + ":" + id); }
        @Override public void onStart() { seen.add("loggedIn"); }
        @Override public void onMessage(String message) { seen.add("register"); }
        @Override public void onPause() { seen.add("settings"); }
        @Override public void onStop() { seen.add("rating"); }
        @Override public void onDestroy() { seen.add("about"); }
    }

    FragmentActivity activity;
    final Events events = new Events();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clear(MagazineDao.class, "dao");
        clear(ApiClient.class, "instance");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As BaseApplication does at start (the tests run under the plain Application).
        ImageHelper.preload(activity.getApplicationContext(), FileUtil.getCachePath());
    }

    /** No other test inherits this one's login through the ApiClient singleton. */
    @After
    public void logOut() throws Exception {
        UserInfoPrefs.clearUserInfo(activity);
        clear(ApiClient.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    <T extends BaseFragment> T show(T fragment) {
        fragment.setCallback(events);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    interface Condition {
        boolean holds();
    }

    /** Lets the screens' background tasks finish and their replies reach the main thread. */
    static void waitUntil(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.holds(); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.holds());
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("user_info", 0);
    }

    /** What a successful login leaves behind (LoginTask). */
    void loggedInAs(UserInfo user) {
        UserInfoPrefs.saveUserInfo(activity, user);
        UserInfoPrefs.markUserInfoStale(activity);
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

}
