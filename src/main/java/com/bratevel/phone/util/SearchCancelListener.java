/*
 * Click handler that cancels the owner's search dialog without running a search.
 */
package com.bratevel.phone.util;

import android.view.View;

final class SearchCancelListener implements View.OnClickListener {
    final SearchDialog owner;

    SearchCancelListener(SearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.cancel();
    }
}
