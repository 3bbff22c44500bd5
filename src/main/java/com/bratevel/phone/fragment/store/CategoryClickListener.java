/*
 * Opens the clicked category in CategoryFragment. The type is "magazine" or "book" depending on
 * which tab shows at click time, not when the row was bound.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.CategoryItemBean;

final class CategoryClickListener
    implements android.view.View.OnClickListener {

    CategoryClickListener(CategoryAdapter categoryAdapter, CategoryItemBean category) {
        adapter = categoryAdapter;
        this.category = category;
    }

    public final void onClick(View view) {
    	String type = adapter.fragment.showingMagazines ? "magazine" : "book";
    	adapter.fragment.openCategory(category.title, type, category.categoryId);
    }

    final CategoryAdapter adapter;
    final CategoryItemBean category;
}
