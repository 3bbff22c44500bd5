/*
 * Keeps the delete button and the history list in step with the search field's text: empty text
 * hides both, and any text shows both. It also fires on programmatic setText calls, such as those
 * in SearchTask and SearchFragment.
 */
package com.bratevel.phone.fragment.store;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment frag) {
        this.fragment = frag;
    }

    /**
     * Only the final text matters, so this and onTextChanged stay empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            this.fragment.deleteButton.setVisibility(View.GONE);
            this.fragment.showHistory(false);
            return;
        }
        this.fragment.deleteButton.setVisibility(View.VISIBLE);
        this.fragment.showHistory(true);
    }
}
