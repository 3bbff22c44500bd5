/*
 * Reacts to edits of the search field once they are applied: empty text hides the clear icon and
 * the history list, and any other text shows both.
 */
package com.bratevel.phone.fragment.bookself;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/*package*/final class SearchTextWatcher implements TextWatcher {

    final SearchFragment owner;

    /*package*/SearchTextWatcher(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty counts both a null and a zero-length Editable as empty, so clearing
        // the field takes this branch.
        if (TextUtils.isEmpty(s)) {
            owner.deleteIv.setVisibility(View.GONE);
            SearchFragment.showHistory(owner, false);
        } else {
            owner.deleteIv.setVisibility(View.VISIBLE);
            SearchFragment.showHistory(owner, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
