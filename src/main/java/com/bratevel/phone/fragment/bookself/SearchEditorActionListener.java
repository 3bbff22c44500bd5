package com.bratevel.phone.fragment.bookself;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/*package*/final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragment owner;

    /*package*/SearchEditorActionListener(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Treats both the keyboard's search action and action id 0 as a submit, so hardware enter
        // or keyboards without a search key still run the query; enter calls back for its key down
        // and again for its key up, and only the down searches.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            String s = owner.searchEt.getText().toString();
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                SearchFragment.submitSearch(owner, s);
            result = true;
        }
        return result;
    }
}
