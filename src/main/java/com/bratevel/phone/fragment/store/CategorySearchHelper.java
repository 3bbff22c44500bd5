package com.bratevel.phone.fragment.store;

import android.app.Activity;

import com.bratevel.phone.util.SearchDialog;

/**
 * Search dialog created with mode 1; a submitted query goes to the fragment's openSearch.
 */
final class CategorySearchHelper extends SearchDialog {

	CategorySearchHelper(CategorySubFragment fragment, Activity activity) {
		super(activity, 1);
		this.fragment = fragment;
	}

	protected final void onSearch(String word) {
		fragment.openSearch(word);
	}

	final com.bratevel.phone.fragment.store.CategorySubFragment fragment;
}
