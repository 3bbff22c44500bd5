/*
 * Exercises the app shell from a reset running app in each test. It covers the launcher's
 * permission request and agreement dialog, the three main tabs and a re-tap, recreation of the
 * main screen, back handling, the start-up update check and reader setup, the in-app browser, and
 * the push activity's routing by flag. The welcome helper starts the welcome screen and answers
 * its permission request the way a user would. shownDialog and push read back what the app then
 * shows; the asserts go by dialog view ids, started intents and fragment hidden or added states.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.base.BookshelfPage;
import com.bratevel.phone.base.BookstorePage;
import com.bratevel.phone.base.FragmentStackFragment;
import com.bratevel.phone.base.PersonFragment;
import com.bratevel.phone.base.PushFragment;
import com.bratevel.phone.fragment.store.AppBrowserFragment;
import com.bratevel.phone.fragment.store.BookDetailFragment;
import com.bratevel.phone.fragment.store.DetailFragment;
import com.bratevel.phone.fragment.store.SearchFragment;
import com.bratevel.phone.util.AgreementUtil;
import com.bratevel.phone.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.main;
import static com.bratevel.RunningApp.page;
import static org.robolectric.Shadows.shadowOf;

/** The app shell through the running app: start, agreement, tabs, back and push. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from RunningApp's reset state; only the
		// agreement test below writes the preference flag itself.
		RunningApp.reset();
	}

	/** Starts the launcher activity and answers its permission request as the user would. */
	private static WelcomeActivity welcome(boolean grant) {
		// The package's launch intent is passed so the welcome screen gets the same intent a
		// launcher start would hand it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// The screen must have asked for at least every permission in AgreementUtil.PERMISSIONS;
		// extra ones still pass, since only containsAll is checked.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertNotNull(request);
		assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(AgreementUtil.PERMISSIONS)));
		// Drops whatever was started so far, so later getNextStartedActivity calls see only what
		// the permission answer leads to.
		shadowOf(activity).clearNextStartedActivities();
		// Granting on the shadow application makes later permission checks agree with the results
		// passed to the callback below.
		if (grant)
			shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		// One result per requested permission, all granted or all denied; a mixed answer is not
		// exercised.
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		// Lets delayed work posted after the answer run before the caller looks for dialogs and
		// started activities.
		idle(2500);
		return activity;
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed latest dialog counts as none, so a null return means nothing is on screen.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void firstStartAsksPermissionsThenAgreementOpensMainOnTheBookstoreTab() {
		WelcomeActivity activity = welcome(true);
		Dialog agreement = shownDialog();
		assertNotNull(agreement);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The agreement dialog uses the id dialog_permission_request_cancel for the button that
		// leads on; here it starts MainActivity and finishes the welcome screen.
		agreement.findViewById(R.id.dialog_permission_request_cancel).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		MainActivity main = main();
		// On the first start the bookstore page is the visible tab, and the bookshelf and person
		// pages stay hidden.
		assertFalse(page(main, BookstorePage.class).isHidden());
		assertTrue(page(main, BookshelfPage.class).isHidden());
		assertTrue(page(main, PersonFragment.class).isHidden());
	}

	@Test
	public void nextStartShowsNoAgreement() {
		// Stores the flag that, as the asserts show, makes the welcome screen skip the agreement:
		// file isService, key _isService, value true.
		RuntimeEnvironment.getApplication().getSharedPreferences("isService", 0).edit().putBoolean("_isService", true).commit();
		WelcomeActivity activity = welcome(true);
		assertNull(shownDialog());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusingPermissionsOffersSettingsOrExit() {
		WelcomeActivity activity = welcome(false);
		Dialog dialog = shownDialog();
		assertNotNull(dialog.findViewById(R.id.dialog_permission_request_content));
		// With permissions denied, the same button id opens the app's system settings page and
		// finishes the welcome screen.
		dialog.findViewById(R.id.dialog_permission_request_cancel).performClick();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());

		// A second denied start covers the other button, which finishes the screen without
		// starting anything.
		activity = welcome(false);
		shownDialog().findViewById(R.id.dialog_permission_request_btn).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tabsSwitchAndAReTapRefreshesTheTab() {
		MainActivity main = main();
		// Each tab is a click on its bar view, and idle(500) lets the fragment transaction run
		// before the hidden states are read.
		main.findViewById(R.id.at_main_bookselftap).performClick();
		idle(500);
		assertFalse(page(main, BookshelfPage.class).isHidden());
		assertTrue(page(main, BookstorePage.class).isHidden());
		main.findViewById(R.id.at_main_persontap).performClick();
		idle(500);
		assertFalse(page(main, PersonFragment.class).isHidden());
		assertTrue(page(main, BookshelfPage.class).isHidden());

		main.findViewById(R.id.at_main_storetap).performClick();
		idle(500);
		BookstorePage store = page(main, BookstorePage.class);
		Fragment before = store.getCurrentFragment();
		// Tapping the store tab while it is selected replaces its current fragment with a new
		// instance and removes the old one.
		main.findViewById(R.id.at_main_storetap).performClick();
		idle(500);
		assertNotSame(before, store.getCurrentFragment());
		assertTrue(store.getCurrentFragment().isAdded());
		assertFalse(before.isAdded());
	}

	@Test
	public void aRecreatedMainKeepsItsThreePagesAndTheTabsSwitchThem() {
		// Built with no intent; recreate() rebuilds the activity from its saved state, and the
		// count below checks that exactly the three tab pages come back.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(1000);
		controller.recreate();
		idle(1000);
		MainActivity main = controller.get();
		int added = 0;
		// Counts only non-null, added fragments; 3 means one per tab page.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			added += f != null && f.isAdded() ? 1 : 0;
		assertEquals(3, added);
		assertFalse(page(main, BookstorePage.class).isHidden());
		main.findViewById(R.id.at_main_bookselftap).performClick();
		idle(500);
		assertFalse(page(main, BookshelfPage.class).isHidden());
		assertTrue(page(main, BookstorePage.class).isHidden());
		assertTrue(page(main, PersonFragment.class).isHidden());
	}

	@Test
	public void backPopsTheTabStackThenASecondBackWithinTwoSecondsExits() {
		MainActivity main = main();
		BookstorePage store = page(main, BookstorePage.class);
		BaseFragment home = (BaseFragment) store.getCurrentFragment();
		// openDetail pushes a DetailFragment onto the store tab's own stack and hides the home
		// fragment beneath it rather than removing it.
		home.openDetail("magazine", "1");
		idle(500);
		assertTrue(store.getCurrentFragment() instanceof DetailFragment);
		assertTrue(home.isHidden());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back pops the detail and shows home again, leaving the activity running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle(500);
		assertSame(home, store.getCurrentFragment());
		assertFalse(home.isHidden());
		assertFalse(main.isFinishing());

		// With nothing left to pop, one back only shows a toast and the next one finishes main;
		// both are sent with no delay between them.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void startChecksForUpdatesAndInitialisesThePdfReader() throws Exception {
		MainActivity main = main();
		// Starting main initialises the PDF reader library with the device id as its machine code
		// and the default display mode.
		assertEquals(AppUtil.getDeviceId(main), BratevelReader.getMachineCode());
		assertEquals(DisplayModes.defaultMode, BratevelReader.getDisplayMode());
		// The check runs on a worker thread against the server; its offer is remembered per version.
		for (int i = 0; i < 100 && main.getSharedPreferences("update", 0).getAll().isEmpty(); i++) {
			// Up to 100 rounds of a 50 ms sleep plus idle(100) give the worker's result time to
			// reach the main thread.
			Thread.sleep(50);
			idle(100);
		}
		// Reads the first stored entry's value without naming its key; FALSE is expected while the
		// update dialog is still showing.
		assertEquals(Boolean.FALSE, main.getSharedPreferences("update", 0).getAll().values().iterator().next());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theInAppBrowserOpensTheAgreementsPrivacyPageAndGoesBack() {
		WelcomeActivity activity = welcome(true);
		// The dialog's third content view starts AppBrowserActivity; its intent is then built for
		// real to check that the WebView loaded exactly the url extra.
		shownDialog().findViewById(R.id.dialog_permission_request_content3).performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppBrowserActivity.class.getName(), browse.getComponent().getClassName());
		AppBrowserActivity browser = Robolectric.buildActivity(AppBrowserActivity.class, browse).setup().get();
		assertEquals(browse.getStringExtra("url"), shadowOf((WebView) browser.findViewById(R.id.fr_web_v)).getLastLoadedUrl());
		// The title bar's left icon finishes the browser.
		browser.findViewById(R.id.title_left_iv).performClick();
		assertTrue(browser.isFinishing());
	}

	private static PushFActivity push(ActivityController<PushFActivity> controller, Intent intent, Class<?> shown, String key, String value) {
		// The first call sets the controller up; later calls deliver the intent through newIntent,
		// so the same activity instance routes each new flag.
		if (intent == null)
			controller.setup();
		else
			controller.newIntent(intent);
		idle(500);
		PushFActivity activity = controller.get();
		PushFragment host = page(activity, PushFragment.class);
		int added = 0;
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			added += f != null && f.isAdded() ? 1 : 0;
		// Exactly one fragment, the PushFragment host, may be added; its current fragment must be
		// of the expected class and carry the value under the given argument key.
		assertEquals(1, added);
		Fragment content = host.getCurrentFragment();
		assertTrue(shown.isInstance(content));
		assertTrue(content.isAdded());
		assertEquals(value, content.getArguments().getString(key));
		return activity;
	}

	@Test
	public void aPushIntentOpensAMagazineABookASearchOrAWebPageByItsFlag() {
		// flag 0 opens a magazine detail by id, 1 a book detail by id, 2 a search by key and 3 a
		// web page by url; each later intent copies this one and overrides the flag and its extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushFActivity.class).putExtra("flag", 0).putExtra("id", "7");
		ActivityController<PushFActivity> controller = Robolectric.buildActivity(PushFActivity.class, intent);
		push(controller, null, DetailFragment.class, "magazineId", "7");
		push(controller, new Intent(intent).putExtra("flag", 1).putExtra("id", "8"), BookDetailFragment.class, "bookId", "8");
		push(controller, new Intent(intent).putExtra("flag", 2).putExtra("key", "city"), SearchFragment.class, "key", "city");
		PushFActivity activity = push(controller, new Intent(intent).putExtra("flag", 3).putExtra("url", BackendServer.BASE + "/"),
				AppBrowserFragment.class, "url", BackendServer.BASE + "/");

		// A single back press finishes the push activity, with no confirming toast as main has.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
