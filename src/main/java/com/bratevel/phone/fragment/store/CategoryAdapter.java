/*
 * Adapter for CategoryFragment's category list. Each row shows a cover image, the category title
 * and keyword, and a click opens that category through CategoryClickListener.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.CategoryItemBean;

final class CategoryAdapter extends BaseDataAdapter {

    public CategoryAdapter(CategoryFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public final View getView(int position, View v, ViewGroup p) {
        CategoryViewHolder holder;
        // A new row is inflated and its child views are cached in a CategoryViewHolder stored as
        // the tag. A recycled row reuses that holder and skips the lookups.
        if (v == null) {
            holder = new CategoryViewHolder(this);
            v = fragment.inflater.inflate(R.layout.item_store_category, null);
            holder.icon = (ImageView) v.findViewById(R.id.item_pic_iv);
            holder.countView = (TextView) v.findViewById(R.id.item_count_tv);
            holder.keywordView = (TextView) v.findViewById(R.id.item_keyword_tv);
            v.setTag(holder);
        } else {
            holder = (CategoryViewHolder) v.getTag();
        }
        CategoryItemBean category = (CategoryItemBean) getItem(position);
        // Here bookId holds a cover drawable resource id that the list tasks assigned. It is
        // passed together with the image URL.
        ImageHelper.displayImageWithResource(holder.icon, category.imageUrl, category.bookId);
        holder.countView.setText(category.title);
        holder.keywordView.setText(category.keyword);
        // A fresh listener is attached on every bind, because a recycled view may now show a
        // different category.
        v.setOnClickListener(new CategoryClickListener(this, category));
        return v;
    }

    final CategoryFragment fragment;

}
