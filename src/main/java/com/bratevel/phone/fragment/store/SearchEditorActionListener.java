package com.bratevel.phone.fragment.store;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts a search from the keyboard action key.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment frag) {
        this.fragment = frag;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The unspecified action also covers the Enter key, which reports no action id and calls
        // back for its key down and again for its key up: only the down searches.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                this.fragment.submitSearch(this.fragment.searchEdit.getText().toString());
            // Returning true consumes the action even when the key was empty and only a toast was
            // shown.
            return true;
        }
        return false;
    }
}
