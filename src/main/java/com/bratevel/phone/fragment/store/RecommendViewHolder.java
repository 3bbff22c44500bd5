package com.bratevel.phone.fragment.store;

import com.bratevel.phone.view.itemlist.RecommendItemView;

/**
 * Holds the single custom item view of a recommend row for reuse.
 */
final class RecommendViewHolder {
    RecommendItemView itemView;
}
