/*
 * Base for a tab that keeps a back stack of child pages above one root page. The root comes from
 * createContentFragment and is never in fragmentStack. pushFragment adds a page to the
 * getContainerId container and hides the page below it. popFragment and onBackPressed remove the
 * top and show the next page down, while replaceFragment and clearFragmentStack return to the
 * root. The factory methods build the detail, comment, search, login, settings and rating pages,
 * each with a listener pointing back at this stack.
 */
package com.bratevel.phone.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bratevel.phone.fragment.store.BookDetailFragment;
import com.bratevel.phone.fragment.store.CommentFragment;
import com.bratevel.phone.fragment.store.DetailFragment;
import com.bratevel.phone.fragment.store.SearchFragment;
import com.bratevel.phone.fragment.user.LoginFragment;
import com.bratevel.phone.fragment.user.RatingFragment;
import com.bratevel.phone.fragment.user.SettingFragment;
import com.bratevel.phone.util.UserInfoPrefs;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class FragmentStackFragment extends BaseFragment {
	public Activity activity;
	/**
	 * Pages pushed above the root, oldest first; getLast is the visible page.
	 */
	public LinkedList fragmentStack;
	protected boolean nightMode;

	public FragmentStackFragment() {
		this.fragmentStack = new LinkedList();
		this.nightMode = false;
	}

	/**
	 * Returns false for an empty stack. Otherwise the top page is removed and the one below it is
	 * shown, falling back to the cached root page. For example, a stack of A, B ends as A with A
	 * shown, and a stack of A alone ends empty with the root shown.
	 */
	public final boolean popFragment() {
		if (this.fragmentStack.isEmpty()) {
			return false;
		}

		// Must be read before getPreviousFragment, which removes the last entry.
		Fragment current = this.getCurrentFragment();
		Fragment previous = this.getPreviousFragment();

		this.switchFragment(current, ((Fragment) (previous != null ?  previous 
				: this.createContentFragment(false))));

		return true;
	}

	/** A re-tap of the tab: the stack is dropped and the root page is built and loaded anew. */
	public final void refresh() {
		replaceFragment(createContentFragment(true));
	}

	/** The host paused or resumed: the page on top is told as if it were hidden or shown. */
	public final void setPaused(boolean paused) {
		Fragment current = getCurrentFragment();
		// Skips a top page whose view has not been created yet.
		if (current.getView() != null) {
			current.onHiddenChanged(paused);
		}
	}

	public final Fragment getCurrentFragment() {
		return this.fragmentStack.isEmpty() ?  this
				.createContentFragment(false) : (Fragment) this.fragmentStack
				.getLast();
	}

	/**
	 * Has a side effect: it removes the top entry and returns the new top, or null when nothing is
	 * left below it.
	 */
	public final Fragment getPreviousFragment() {
		Fragment previous = null;

		if (!this.fragmentStack.isEmpty()) {
			this.fragmentStack.removeLast();

			if (!this.fragmentStack.isEmpty()) {
				previous = (Fragment) this.fragmentStack.getLast();
			}
		}

		return previous;
	}

	/**
	 * Removes every pushed page in one transaction and shows the root again; does nothing when the
	 * stack is already empty.
	 */
	public final void clearFragmentStack() {
		if (!this.fragmentStack.isEmpty()) {
			FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
			Iterator iterator = this.fragmentStack.iterator();

			while (iterator.hasNext()) {
				transaction.remove(((Fragment) iterator.next()));
			}

			transaction.show(this.createContentFragment(false));
			transaction.commit();
			this.fragmentStack.clear();
		}

		return;
	}

	public void onBackPressed() {
		// With one page pushed, this goes straight back to the root. With an empty stack, the else
		// branch passes the root as the page to remove and null as the page to show.
		if (this.fragmentStack.size() == 1) {
			this.clearFragmentStack();
		} else {
			this.switchFragment(this.getCurrentFragment(),
					this.getPreviousFragment());
		}

		return;
	}

	protected final SettingFragment createSettingsFragment() {
		SettingFragment fragment = new SettingFragment();
		fragment.setCallback(new SettingsListener(this));
		return fragment;
	}

	/** The settings' rating item: the rating page, with a back-only listener. */
	protected final RatingFragment createRatingFragment() {
		RatingFragment fragment = new RatingFragment();
		fragment.setCallback(new RatingBackListener(this));
		return fragment;
	}

	protected final CommentFragment createCommentFragment(String type,
			String id, boolean fromPerson) {
		CommentFragment fragment = new CommentFragment();
		fragment.setCallback(new CommentListener(this, fromPerson));

		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("id", id);
		fragment.setArguments(args);

		return fragment;
	}

	protected final SearchFragment createSearchResultFragment(String key,
			boolean fromPerson) {
		SearchFragment fragment = new SearchFragment();
		fragment.setCallback(new BookOrMagazineListener(this, fromPerson));

		Bundle args = new Bundle();
		args.putString("key", key);
		fragment.setArguments(args);

		return fragment;
	}

	public final void pushFragment(Fragment fragment) {
		FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
		transaction.add(this.getContainerId(), fragment);

		// Read before the add below, so the page hidden is the previous top, or the root when
		// nothing was pushed.
		Fragment current = this.getCurrentFragment();
		if (current != null) {
			transaction.hide(current);
		}

		this.fragmentStack.add(fragment);
		transaction.commit();

		return;
	}

	/**
	 * Replaces whatever the container holds, root included, and forgets the stack, so the removed
	 * pages cannot be returned to.
	 */
	public final void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(getContainerId(), fragment);
		transaction.commit();
		fragmentStack.clear();
		return;
	}

	public final void switchFragment(Fragment removed,
			Fragment shown) {
		FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
		transaction.remove(removed);

		// A null shown page makes this a plain removal.
		if (shown != null) {
			transaction.show(shown);
		}

		transaction.commit();

		return;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Only re-read on becoming visible, so a change saved while the tab is hidden applies the
		// next time it is shown.
		if (!hidden) {
			this.nightMode = UserInfoPrefs.isReadModel(this.activity);
		}

		return;
	}

	protected final DetailFragment createMagazineFragment(String magazineId,
			boolean fromPerson) {
		DetailFragment fragment = new DetailFragment();
		fragment.setCallback(new MagazineNavListener(this, fromPerson));

		Bundle args = new Bundle();
		args.putString("magazineId", magazineId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity is only set from here on; onHiddenChanged reads nightMode through it.
		this.activity = this.getActivity();

		this.nightMode = UserInfoPrefs.isReadModel(this.activity);


	}

	public abstract Fragment createContentFragment(boolean recreate);

	protected final BookDetailFragment createBookDetailFragment(String bookId,
			boolean fromPerson) {
		BookDetailFragment fragment = new BookDetailFragment();
		fragment.setCallback(new BookNavListener(this, fromPerson));
		Bundle args = new Bundle();
		args.putString("bookId", bookId);
		fragment.setArguments(args);

		return fragment;
	}

	protected final LoginFragment createLoginFragment(boolean fromPerson) {
		LoginFragment fragment = new LoginFragment();
		fragment.setCallback(new LoginListener(this, fromPerson));

		Bundle args = new Bundle();
		// The flag goes to the listener and, under the key isFromePerson, into the login page's
		// own arguments.
		args.putBoolean("isFromePerson", fromPerson);
		fragment.setArguments(args);

		return fragment;
	}

	public abstract int getContainerId();


}
