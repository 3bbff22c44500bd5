/*
 * Click handler that empties the search input and hides the clear button.
 */
package com.bratevel.phone.util;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

final class SearchCleanListener implements View.OnClickListener {
    final SearchDialog owner;
    final EditText input;
    final ImageView cleanButton;

    SearchCleanListener(SearchDialog owner, EditText input, ImageView cleanButton) {
        this.owner = owner;
        this.input = input;
        this.cleanButton = cleanButton;
    }

    @Override
    public final void onClick(View v) {
        input.setText("");
        // The button is hidden here directly as well as by SearchTextWatcher, which reacts to the
        // same empty text.
        cleanButton.setVisibility(View.GONE);
    }
}
