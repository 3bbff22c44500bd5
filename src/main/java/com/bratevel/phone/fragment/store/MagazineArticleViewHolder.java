/*
 * Holds one magazine row's views in its tag; pic is set only for the picture layout, type 1.
 */
package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

final class MagazineArticleViewHolder {
    final MagazineArticleAdapter owner;
    TextView title;
    TextView intro;
    TextView date;
    ImageView pic;

    MagazineArticleViewHolder(MagazineArticleAdapter adapter) {
        this.owner = adapter;
    }
}
