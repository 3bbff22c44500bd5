/*
 * Builds list rows for saved items: each row shows a cover image, a title and a date from a
 * BookItem. The cover and the cancel button each get a StoreItemClickListener bound to that item.
 * Rows are recycled through StoreItemHolder objects kept in the view tag, and inflation uses the
 * owning StoreFragment's inflater.
 */
package com.bratevel.phone.fragment.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.BookItem;

/**
 * 收藏的adapter
 */
final class StoreAdapter extends BaseDataAdapter {
	final StoreFragment storeFragment;

	public StoreAdapter(StoreFragment storeFragment, Context context) {
		super(context);
		this.storeFragment = storeFragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreItemHolder holder = null;

		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder from its tag, which works because every row is first created here.
		if (convertView == null) {
			holder = new StoreItemHolder();
			convertView = storeFragment.inflater.inflate(R.layout.item_store,
					null);

			holder.icon = (ImageView) convertView.findViewById(R.id.item_iv);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name_tv);

			holder.dateText = (TextView) convertView
					.findViewById(R.id.item_date_tv);

			holder.cancelButton = (Button) convertView
					.findViewById(R.id.item_cancel_store_btn);

			convertView.setTag(holder);
		} else {
			holder = (StoreItemHolder) convertView.getTag();
		}

		BookItem bookItem = (BookItem) getItem(position);

		// The cover is loaded by ImageHelper from the item's coverUrl.
		ImageHelper.displayImageIfEnabled(holder.icon, bookItem.coverUrl);

		holder.nameText.setText(bookItem.title);
		// bookItem.type must not be null, since equals is called on it.
		holder.dateText.setText(bookItem.type.equals("book") ? bookItem.date
				: bookItem.date);

		// Listeners are replaced on every bind, so a recycled row always acts on the item now at
		// its position.
		holder.icon.setOnClickListener(new StoreItemClickListener(this,
				bookItem));
		holder.cancelButton.setOnClickListener(new StoreItemClickListener(this,
				bookItem));

		return convertView;
	}

}
