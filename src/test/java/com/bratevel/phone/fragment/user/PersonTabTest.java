/*
 * Drives the person tab of a running app through the helpers it inherits. Each test starts from a
 * reset app, opens the tab, types into fields and clicks, then reads toasts, on-screen text and
 * the "user_info" preferences to check what the screens and the server did. Registration is tried
 * first with invalid forms and then with a fresh account. Login, logout and a failed profile fetch
 * follow. The last test stars a magazine in the store tab and follows it into the person centre's
 * favourites list and back out.
 */
package com.bratevel.phone.fragment.user;

import static com.bratevel.RunningApp.back;
import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.top;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.base.BookstorePage;
import com.bratevel.phone.base.PersonFragment;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.fragment.store.DetailFragment;
import com.bratevel.phone.util.UserInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, login, person centre, log out and favourites, through the app's person tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest extends PersonTestBase {
    /**
     * Fills the three fields, submits, and returns the latest toast, so a refused form is told
     * apart by its message. If the submit shows no toast, the toast returned is whatever was shown
     * before it, so callers check the text only for refusals.
     */
    private String register(RegisterFragment f, String name, String password, String repeat) {
        type(f, R.id.fr_register_username_et, name);
        type(f, R.id.fr_register_password_et, password);
        type(f, R.id.fr_register_r_password_et, repeat);
        click(f, R.id.fr_register_submit_tv);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerRefusesEachBadFormThenTheCentreShowsTheNewUser() throws Exception {
        // The login page's title-right button opens registration, which the tab pushes on top of
        // the login page.
        click(top(person(), LoginFragment.class), R.id.fr_title_right_tv);
        RegisterFragment f = top(tab, RegisterFragment.class);
        // A two-letter name is expected to be refused with the username message.
        assertEquals(main.getString(R.string.enter_curret_username), register(f, "ab", "abc123", "abc123"));
        // Seven CJK characters count as fourteen.
        assertEquals(main.getString(R.string.enter_curret_username), register(f, "读者读者读者读", "abc123", "abc123"));
        // The name now passes (two CJK characters, counted as four), so the refusal comes from the
        // five-character password.
        assertEquals(main.getString(R.string.enter_curret_psw), register(f, "读者", "abc12", "abc12"));
        // A six-character password that holds a hyphen is refused too, so the password check
        // limits which characters are allowed as well as how many.
        assertEquals(main.getString(R.string.enter_curret_psw), register(f, "reader2", "abc-123", "abc-123"));
        // An empty repeat field gets its own message, before the two passwords are compared.
        assertEquals(main.getString(R.string.psw_ensure), register(f, "reader2", "abc123", ""));
        assertEquals(main.getString(R.string.psw_not_equal), register(f, "reader2", "abc123", "abc124"));
        // None of the refused forms may store a user id.
        assertNull(UserInfoPrefs.getUserId(main));

        // A new name each run, should the server outlive one run.
        String name = "zoe" + System.currentTimeMillis() % 100000000L;
        type(f, R.id.fr_register_email_et, "zoe@example.com");
        register(f, name, "zoepass1", "zoepass1");
        // The valid registration completes asynchronously, so the test polls until the tab has
        // swapped to the centre.
        waitFor("centre shown", () -> tab.getCurrentFragment() instanceof PersonCenterFragment);
        assertEquals(name, text(top(tab, PersonCenterFragment.class), R.id.fr_person_name_tv));
        // The server took the encrypted password: the plain one logs in under the saved id.
        assertEquals(UserInfoPrefs.getUserId(main), ApiClient.getInstance(main).login(name, "zoepass1").userId);
    }

    @Test
    public void loginShowsTheUserInTheCentreAndLogOutReturnsToLogin() throws Exception {
        PersonCenterFragment centre = loggedIn();
        assertEquals("reader", text(centre, R.id.fr_person_name_tv));
        // Login stores the account's app id in the preferences.
        assertEquals("magreader", prefs().getString("app_id", null));
        assertEquals("ENTKEY01", DesCipher.DEFAULT_KEY);
        // A missing "getuserinfo" flag reads as true, so the flag must be written false by a
        // finished profile fetch; the balance field is filled by the same fetch.
        waitFor("profile shown", () -> !prefs().getBoolean("getuserinfo", true)
                && "Reader Store".equals(text(centre, R.id.fr_person_balance_tv)));

        // The centre's title-left button logs out: the tab replaces the centre with the login
        // page, and the saved user id is cleared.
        click(centre, R.id.fr_personcenter_title_left_tv);
        LoginFragment login = top(tab, LoginFragment.class);
        assertNull(UserInfoPrefs.getUserId(main));
        // The login page is the tab's root again: settings cover it and back returns to it.
        click(login, R.id.fr_setting_iv);
        top(tab, SettingFragment.class);
        assertTrue(login.isHidden());
        back(main);
        // Back pops the settings page and shows the same login instance again, not a new one.
        assertSame(login, top(tab, LoginFragment.class));
        assertFalse(login.isHidden());
    }

    @Test
    public void aFailedProfileFetchKeepsTheUserLoggedIn() throws Exception {
        // A user saved only on the device, with an id the server does not know. Marking it stale
        // makes the centre ask for the profile when it is shown.
        UserInfo ghost = new UserInfo();
        ghost.userId = "999";
        ghost.username = "ghost";
        UserInfoPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), ghost);
        UserInfoPrefs.markUserInfoStale(RuntimeEnvironment.getApplication());
        top(person(), PersonCenterFragment.class);
        // The flag clears once the request has finished, even though the request fails.
        waitFor("profile asked", () -> !prefs().getBoolean("getuserinfo", true));
        // The failed fetch must neither log the user out nor overwrite the saved name.
        assertEquals("999", UserInfoPrefs.getUserId(main));
        assertEquals("ghost", prefs().getString("username", null));
    }

    /**
     * Counts data rows only, because the adapter's count includes header and footer views. For
     * example, one favourite with one header and one footer gives 3 - 1 - 1 = 1. A list with no
     * adapter yet counts as zero.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aMagazineStarredOnItsDetailIsListedOpensItsDetailAndCancelRemovesIt() throws Exception {
        PersonCenterFragment centre = loggedIn();
        BookstorePage store = RunningApp.tab(main, BookstorePage.class);
        ((BaseFragment) store.getCurrentFragment()).openDetail("magazine", "101");
        idle(500);
        DetailFragment detail = top(store, DetailFragment.class);
        waitFor("issue shown", () -> text(detail, R.id.at_detail_title_tv).length() > 0);
        // The star toggles the favourite, and its selected state turns on once the favourite is
        // saved.
        View star = detail.getView().findViewById(R.id.at_detail_store_iv);
        star.performClick();
        waitFor("starred", star::isSelected);

        // Switches to the person tab, where the centre built earlier lists the favourites.
        RunningApp.tab(main, PersonFragment.class);
        ListView list = (ListView) centre.getView().findViewById(R.id.fr_store_lv);
        waitFor("favourite listed", () -> rows(list) == 1);
        // Builds the first row straight from the adapter so its views can be read and clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(text(detail, R.id.at_detail_title_tv), ((TextView) row.findViewById(R.id.item_name_tv)).getText().toString());

        // Tapping the row's image opens that magazine's detail in the person tab, with its id in
        // the "magazineId" argument.
        row.findViewById(R.id.item_iv).performClick();
        idle(500);
        assertEquals("101", top(tab, DetailFragment.class).getArguments().getString("magazineId"));
        back(main);
        top(tab, PersonCenterFragment.class);

        // The cancel button on the same row removes the favourite from the list and from the local
        // store table queried for "1".
        row.findViewById(R.id.item_cancel_store_btn).performClick();
        waitFor("favourite removed", () -> rows(list) == 0);
        assertTrue(MagazineDao.getInstance().listLocalStores("1").isEmpty());
    }
}
