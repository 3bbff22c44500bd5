/*
 * Runs a search on any editor action, such as the keyboard's search or enter key, provided the
 * trimmed input is not empty.
 */
package com.bratevel.phone.util;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchDialog owner;
    final EditText input;

    SearchEditorActionListener(SearchDialog owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = input.getText().toString().trim();
        if (keyword.length() == 0) {
            ToastUtil.show(owner.activity, "请输入搜索内容");
        } else {
            owner.dialog.cancel();
            owner.onSearch(keyword);
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
