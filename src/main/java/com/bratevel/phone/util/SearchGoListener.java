/*
 * Go-button handler that searches with the trimmed input, or shows a toast asking for input.
 */
package com.bratevel.phone.util;

import android.view.View;
import android.widget.EditText;

final class SearchGoListener implements View.OnClickListener {
    final SearchDialog owner;
    final EditText input;

    SearchGoListener(SearchDialog owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        // Trimming makes whitespace-only input count as empty; the dialog is cancelled before
        // onSearch runs.
        String keyword = input.getText().toString().trim();
        if (keyword.length() == 0) {
            ToastUtil.show(owner.activity, "请输入搜索内容");
        } else {
            owner.dialog.cancel();
            owner.onSearch(keyword);
        }
    }
}
