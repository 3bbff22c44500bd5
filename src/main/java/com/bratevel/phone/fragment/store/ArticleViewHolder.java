/*
 * Holds one article row's child views, stored in the row tag so a recycled row skips the lookups.
 */
package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

final class ArticleViewHolder {
    final ArticleAdapter owner;
    TextView title;
    TextView intro;
    TextView date;
    ImageView pic;

    ArticleViewHolder(ArticleAdapter adapter) {
        this.owner = adapter;
    }
}
