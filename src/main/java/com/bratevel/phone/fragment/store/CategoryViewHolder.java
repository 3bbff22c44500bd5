/*
 * Caches a category row's cover and its title and keyword views, so a recycled row needs no
 * lookups.
 */
package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	
	/**
	 * CategoryViewHolder的构造方法
	 * @param categoryAdapter :adapter的实例化对象传入进来
	 */
	CategoryViewHolder(CategoryAdapter categoryAdapter) {
		adapter = categoryAdapter;
	}

	final CategoryAdapter adapter;
    ImageView icon;
    TextView countView, keywordView;

}
