/*
 * Holds the views of one MoreFragment item row so MagazineListAdapter can fill them without
 * repeated lookups.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MagazineViewHolder {
    TextView dateView;
    ImageView coverView;
    TextView nameView;
    View parentLayout;
    TextView priceView;
    final MagazineListAdapter adapter;

    MagazineViewHolder(MagazineListAdapter adp) {
        this.adapter = adp;
    }
}
