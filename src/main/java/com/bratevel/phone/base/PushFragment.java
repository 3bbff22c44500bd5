/*
 * Hosts one pushed page chosen by the integer "flag" argument and lets further pages stack on top
 * of it. onViewCreated builds that first page with force true and puts it in the container; the
 * listeners given to pages call back into this host's pushFragment and onBackPressed. Once the
 * stack is empty, back calls onBack on this host.
 */
package com.bratevel.phone.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.fragment.store.AppBrowserFragment;

public final class PushFragment extends FragmentStackFragment {
	
	/**
	 * Cached first page; stays null for flag 4, for an unknown flag, or when no arguments are set.
	 */
	private BaseFragment pushContent;

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		replaceFragment(createContentFragment(true));
	}

	/**
	 * Flags: 0 magazine, 1 book, 2 search, 3 browser, 5 login. Flag 4 or any other value adds
	 * nothing.
	 */
	@Override
	public final Fragment createContentFragment(boolean force) {
		// With force false an already built page is returned as is; a missing bundle leaves the
		// result null.
		if (pushContent == null || force) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				// Bundle.getInt returns 0 when "flag" is absent, so arguments without a flag open
				// a magazine page using "id".
				int flag = bundle.getInt("flag");
				if (flag == 0) {
					String magazineId = bundle.getString("id");
					pushContent = createMagazineFragment(magazineId, false);
				}else if (flag == 1) {
					String bookId = bundle.getString("id");
					pushContent = createBookDetailFragment(bookId, false);
				}else if (flag == 2) {
					String keyword = bundle.getString("key");
					pushContent = createSearchResultFragment(keyword, false);
				}else if (flag == 3) {
					String title = bundle.getString("title");
					String url = bundle.getString("url");
					AppBrowserFragment f = new AppBrowserFragment();
					// The browser page's back comes to this host's onBackPressed below.
					f.setCallback(new BrowserBackListener(this));
					Bundle args = new Bundle();
					args.putString("url", url);
					args.putString("title", title);
					f.setArguments(args);
					pushContent = f;
				}else if(flag == 4){
					// flag 为 4 时不创建页面
				}else if(flag == 5){
					pushContent = createLoginFragment(false);
				}
			}
		}
		return pushContent;
	}

	@Override
	public final void onBackPressed() {
		// Stack size 0 leaves the host through onBack, size 1 clears the stack, and two or more
		// switch from the top page to the one beneath it.
		if (fragmentStack.size() == 0) {
			onBack();
		} else if (fragmentStack.size() == 1) {
			clearFragmentStack();
		} else {
			switchFragment(getCurrentFragment(), getPreviousFragment());
		}
	}

	@Override
	public final View createView() {
		View view = inflater.inflate(R.layout.fragment_base_push, null);
		return view;
	}

	@Override
	public final int getContainerId() {
		return R.id.fg_push_content_layout;
	}
}
