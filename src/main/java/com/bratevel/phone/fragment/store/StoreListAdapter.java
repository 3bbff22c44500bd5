/*
 * Builds the store rows for CategorySubFragment on top of FooterAdapter, filling the cover, title,
 * date and price of each BookItem. Rows inside the data range get a click listener that opens the
 * item's detail screen. wrapFooterView hides the item layout on a view used as the footer, and
 * getDataView makes that layout visible again when it reuses a view.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.pull.view.FooterAdapter;

final class StoreListAdapter extends FooterAdapter {
	final CategorySubFragment fragment;

	public StoreListAdapter(CategorySubFragment storeFragment, Context context) {
		super(context);
		fragment = storeFragment;
	}

	@Override
	public final View getDataView(int position, View view, boolean isAddFoot) {
		StoreItemHolder holder = null;
		// When isAddFoot is false, a new row is always inflated and its holder stored in the tag;
		// otherwise the passed view must carry a holder.
		if (!isAddFoot) {
			holder = new StoreItemHolder();
			view = fragment.inflater.inflate(R.layout.item_store_mag, null);
			holder.itemLayout = view.findViewById(R.id.item_parant_ll);
			holder.coverView = (ImageView) view.findViewById(R.id.item_iv);
			holder.titleView = (TextView) view.findViewById(R.id.item_name_tv);
			holder.dateView = (TextView) view.findViewById(R.id.item_date_tv);
			holder.priceView = (TextView) view.findViewById(R.id.item_price_tv);
			view.setTag(holder);
		} else {
			holder = (StoreItemHolder) view.getTag();
			// a reused view may have been hidden by wrapFooterView
			holder.itemLayout.setVisibility(View.VISIBLE);
		}

		// Positions at or beyond the data count are not bound, so such a view keeps whatever
		// content it already showed.
		if (position < getDataCount()) {
			BookItem bookItem = (BookItem) getItem(position);
			ImageHelper.displayImageIfEnabled(holder.coverView, bookItem.coverUrl);
			holder.titleView.setText(bookItem.title);
			// Magazine rows show the date and limit the title to one line; book rows hide the date
			// and give the title two lines.
			if (fragment.magazineMode) {
				holder.dateView.setVisibility(View.VISIBLE);
				holder.dateView.setText(bookItem.date);
				holder.titleView.setLines(1);
			} else {
				holder.dateView.setVisibility(View.GONE);
				holder.titleView.setLines(2);
			}
			holder.priceView.setText("￥" + bookItem.price);
			// A new listener is set on each bind, so a reused row always opens the item it
			// currently shows.
			view.setOnClickListener(new StoreItemClickListener(this, bookItem));
		}
		return view;
	}

	@Override
	public final View wrapFooterView(View view) {
		// The lookup may find nothing, so the visibility change only happens when the layout is
		// present.
		View itemLayout = view.findViewById(R.id.item_parant_ll);
		if (itemLayout != null) {
			itemLayout.setVisibility(View.GONE);
		}
		return view;
	}
}
