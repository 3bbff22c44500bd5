package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views for MagazineArticleAdapter. pic is set only for the one-picture layout.
 */
final class MagazineViewHolder2 {
    final MagazineArticleAdapter owner;
    TextView title;
    TextView intro;
    TextView date;
    ImageView pic;

    MagazineViewHolder2(MagazineArticleAdapter adapter) {
        this.owner = adapter;
    }
}
