package com.bratevel.phone.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.util.GlobalFlags;
import com.bratevel.phone.util.UserInfoPrefs;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Register, person centre, favourites, about and rating. */
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest extends PersonTestBase {
    private String submitRegister(RegisterFragment f, String name, String password, String repeat) {
        type(f, R.id.fr_register_username_et, name);
        type(f, R.id.fr_register_password_et, password);
        type(f, R.id.fr_register_r_password_et, repeat);
        f.getView().findViewById(R.id.fr_register_submit_tv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerRefusesEachBadFormWithItsMessage() {
        RegisterFragment f = show(new RegisterFragment());
        assertEquals(activity.getString(R.string.enter_curret_username), submitRegister(f, "ab", "abc123", "abc123"));
        // Seven CJK characters count as fourteen.
        assertEquals(activity.getString(R.string.enter_curret_username), submitRegister(f, "读者读者读者读", "abc123", "abc123"));
        assertEquals(activity.getString(R.string.enter_curret_psw), submitRegister(f, "读者", "abc12", "abc12"));
        assertEquals(activity.getString(R.string.enter_curret_psw), submitRegister(f, "reader2", "abc-123", "abc-123"));
        assertEquals(activity.getString(R.string.psw_ensure), submitRegister(f, "reader2", "abc123", ""));
        assertEquals(activity.getString(R.string.psw_not_equal), submitRegister(f, "reader2", "abc123", "abc124"));
        assertTrue(events.seen.isEmpty());
        assertNull(UserInfoPrefs.getUserId(activity));
    }

    @Test
    public void registerSavesTheNewUserAndHandsOn() throws Exception {
        final RegisterFragment f = show(new RegisterFragment());
        type(f, R.id.fr_register_email_et, "zoe@example.com");
        submitRegister(f, "zoe_person", "zoepass1", "zoepass1");
        waitUntil("registered", new Condition() {
            public boolean holds() { return events.seen.contains("registered"); }
        });
        assertEquals("zoe_person", prefs().getString("username", null));
        // The server took the encrypted password: the plain one now logs in under the saved id.
        assertEquals(UserInfoPrefs.getUserId(activity), ApiClient.getInstance(activity).login("zoe_person", "zoepass1").userId);
    }

    @Test
    public void personCentreShowsTheUserFetchesTheProfileAndLogsOut() throws Exception {
        UserInfo reader = ApiClient.getInstance(activity).login("reader", "reader123");
        reader.enterprise.name = "Before";
        loggedInAs(reader);
        final PersonCenterFragment f = show(new PersonCenterFragment());
        assertEquals("reader", ((TextView) f.getView().findViewById(R.id.fr_person_name_tv)).getText().toString());
        waitUntil("profile fetched", new Condition() {
            public boolean holds() { return !prefs().getBoolean("getuserinfo", true); }
        });
        waitUntil("enterprise shown", new Condition() {
            public boolean holds() {
                return "Reader Store".equals(((TextView) f.getView().findViewById(R.id.fr_person_balance_tv)).getText().toString());
            }
        });

        f.getView().findViewById(R.id.fr_personcenter_title_left_tv).performClick();
        assertNull(UserInfoPrefs.getUserId(activity));
        assertEquals("loggedOut", events.seen.get(0));
    }

    @Test
    public void aFailedProfileFetchKeepsTheUserLoggedIn() throws Exception {
        UserInfo ghost = new UserInfo();
        ghost.userId = "999";
        ghost.username = "ghost";
        loggedInAs(ghost);
        show(new PersonCenterFragment());
        waitUntil("profile asked", new Condition() {
            public boolean holds() { return !prefs().getBoolean("getuserinfo", true); }
        });
        assertEquals("999", UserInfoPrefs.getUserId(activity));
        assertEquals("ghost", prefs().getString("username", null));
    }

    private static BookItem favourite(String type, String id, String title) {
        BookItem item = new BookItem();
        item.type = type;
        item.title = title;
        item.date = "2026-11-20";
        item.coverUrl = "http://api.example/files/img/cover-" + id;
        if (type.equals("book")) {
            item.bookId = id;
        } else {
            item.magazineId = id;
        }
        return item;
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void favouritesAreListedOpenTheirDetailAndCancel() throws Exception {
        loggedInAs(ApiClient.getInstance(activity).login("reader", "reader123"));
        final MagazineDao dao = MagazineDao.getInstance();
        dao.insertLocalStore("1", favourite("book", "301", "A Book"));
        dao.insertLocalStore("1", favourite("magazine", "101", "City Walks"));
        dao.insertLocalStore("2", favourite("magazine", "102", "Someone else's"));

        PersonCenterFragment centre = show(new PersonCenterFragment());
        final ListView list = (ListView) centre.getView().findViewById(R.id.fr_store_lv);
        waitUntil("favourites listed", new Condition() {
            public boolean holds() { return rows(list) == 2; }
        });
        View magazine = list.getAdapter().getView(0, null, list);
        assertEquals("City Walks", ((TextView) magazine.findViewById(R.id.item_name_tv)).getText().toString());
        assertEquals("2026-11-20", ((TextView) magazine.findViewById(R.id.item_date_tv)).getText().toString());

        magazine.findViewById(R.id.item_iv).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_iv).performClick();
        assertEquals("[open:magazine:101, open:book:301]", events.seen.toString());

        magazine.findViewById(R.id.item_cancel_store_btn).performClick();
        waitUntil("favourite removed", new Condition() {
            public boolean holds() { return rows(list) == 1; }
        });
        List left = dao.listLocalStores("1");
        assertEquals(1, left.size());
        assertEquals("301", ((BookItem) left.get(0)).bookId);
    }

    @Test
    public void aFavouriteStarredLaterIsListedWhenTheCentreShowsAgain() throws Exception {
        loggedInAs(ApiClient.getInstance(activity).login("reader", "reader123"));
        PersonCenterFragment centre = show(new PersonCenterFragment());
        final ListView list = (ListView) centre.getView().findViewById(R.id.fr_store_lv);
        waitUntil("favourites loaded", new Condition() {
            public boolean holds() { return list.getAdapter() != null; }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rows(list));

        // What starring a magazine on its detail page does (StoreTask), then the tab shown again.
        MagazineDao.getInstance().insertLocalStore("1", favourite("magazine", "101", "City Walks"));
        GlobalFlags.refreshPending = true;
        centre.onHiddenChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("new favourite listed", new Condition() {
            public boolean holds() { return rows(list) == 1; }
        });
        assertFalse(GlobalFlags.refreshPending);
    }

    @Test
    public void aboutLoadsItsPageAndRatingShows() throws Exception {
        prefs().edit().putString("app_id", "magreader").commit();
        AboutUsFragment about = show(new AboutUsFragment());
        String url = shadowOf((WebView) about.getView().findViewById(R.id.fr_about_us_wv)).getLastLoadedUrl();
        assertEquals("http://public.reader.example/v1/Version/aboutus?appid=magreader", url);
        InputStream in = new URL(url).openStream();
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("About"));
        in.close();

        RatingFragment rating = show(new RatingFragment());
        assertEquals(activity.getString(R.string.pingfen),
                ((TextView) rating.getView().findViewById(R.id.title_middle_tv)).getText().toString());
        rating.getView().findViewById(R.id.title_left_iv).performClick();
        assertEquals("[back]", events.seen.toString());
    }
}
