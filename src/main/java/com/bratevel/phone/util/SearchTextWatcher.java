/*
 * Keeps the clear button visible only while the search box has text. It acts in onTextChanged and
 * leaves the other two callbacks empty.
 */
package com.bratevel.phone.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class SearchTextWatcher implements TextWatcher {
    final SearchDialog owner;
    final ImageView cleanButton;

    SearchTextWatcher(SearchDialog owner, ImageView cleanButton) {
        this.owner = owner;
        this.cleanButton = cleanButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including programmatic ones such as SearchCleanListener's
        // setText(""). For example, deleting the last character hides the button.
        if (s.toString().length() > 0) {
            cleanButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
