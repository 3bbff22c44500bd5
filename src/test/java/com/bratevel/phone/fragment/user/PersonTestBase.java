/*
 * Shared setup and helpers for the person-tab tests. Each test begins from a reset app. person()
 * sets the main and tab fields, which the other helpers and the tests read, so it must run before
 * them. The field helpers find views by id under a fragment's root, so that fragment's view must
 * already exist.
 */
package com.bratevel.phone.fragment.user;

import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.top;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.base.PersonFragment;
import com.bratevel.phone.crypto.DesCipher;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The person tab's screens in the running app, against the backend stand-in. */
abstract class PersonTestBase {
    /**
     * Captured when the test instance is built, before any login can change the static key, so
     * that tearDown can put the original back.
     */
    private final String defaultKey = DesCipher.DEFAULT_KEY;
    MainActivity main;
    PersonFragment tab;

    @Before
    public void setUp() throws Exception {
        RunningApp.reset();
    }

    @After
    public void tearDown() {
        // A login sets the key to the account's app secret.
        DesCipher.DEFAULT_KEY = defaultKey;
    }

    /** The app started and its person tab shown. */
    PersonFragment person() {
        main = RunningApp.main();
        // Also assigns tab, which loggedIn() and the tests use afterwards.
        return tab = RunningApp.tab(main, PersonFragment.class);
    }

    /** Logs in as the server's reader on the tab's login page; the tab then shows the centre. */
    PersonCenterFragment loggedIn() throws Exception {
        // Passes true so the agreement checkbox is ticked before submitting.
        submit(top(person(), LoginFragment.class), "reader", "reader123", true);
        RunningApp.waitFor("centre shown", () -> tab.getCurrentFragment() instanceof PersonCenterFragment);
        return top(tab, PersonCenterFragment.class);
    }

    /**
     * Sets the checkbox to agreed before the click, then returns the latest toast so callers can
     * check a refusal message.
     */
    static String submit(LoginFragment f, String name, String password, boolean agreed) {
        type(f, R.id.fr_login_username_et, name);
        type(f, R.id.fr_login_password_et, password);
        ((CheckBox) f.getView().findViewById(R.id.checkbox)).setChecked(agreed);
        click(f, R.id.fr_login_submit_tv);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        // Waits with idle(500) after each click so the click's effects can land before the caller
        // reads the screen.
        idle(500);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        // The "user_info" preferences file opened in private mode (0), where the tests read the
        // saved login fields.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
    }
}
