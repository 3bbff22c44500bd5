package com.bratevel.phone.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.fragment.user.PersonCenterFragment;

/**
 * Host for the personal tab: a person centre when logged in, otherwise the login page.
 */
public final class PersonFragment extends FragmentStackFragment {
	
	private Fragment personFragment;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Caches the page; a new one is built only when none exists or force is true.
	 */
	@Override
	public final Fragment createContentFragment(boolean force) {
		
		// Being logged in selects the person centre; otherwise the login page is built with
		// forward true.
		if(isLoggedIn()) {
			if(personFragment == null || force) {
				PersonCenterFragment f = new PersonCenterFragment();
				f.setCallback(new PersonListener(this));
				personFragment = f;
			}
		} else {
			if(personFragment == null || force) {
				personFragment = createLoginFragment(true);
			}
		}
		return personFragment;
	}

	@Override
	public final View createView() {
		View view = inflater.inflate(R.layout.fragment_base_person, null);
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Force makes each new view get a freshly built page, not one kept from an earlier view.
		replaceFragment(createContentFragment(true));
	}

	@Override
	public final int getContainerId() {
		return R.id.fr_person_content_rl;
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Forwards hide/show to the top child, which would otherwise not be told.
		getCurrentFragment().onHiddenChanged(hidden);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
}
