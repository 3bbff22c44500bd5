/*
 * Adapter for BookDetailFragment's related-books list. Each row shows a cover from coverUrl and
 * the title, and a click loads that book into the same fragment through OverbuyClickListener.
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
import com.bratevel.phone.bean.BookItem;

final class OverbuyAdapter extends BaseDataAdapter {
	
	public OverbuyAdapter(BookDetailFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	public final View getView(int position, View v, ViewGroup p) {
        OverbuyViewHolder holder;
        // A new row is inflated and its views are cached in an OverbuyViewHolder tag, which
        // recycled rows reuse.
        if (v == null) {
            holder = new OverbuyViewHolder(this);
            v = fragment.inflater.inflate(R.layout.item_detail_overbuy, null);
            holder.icon = (ImageView) v.findViewById(R.id.item_iv);
            holder.titleView = (TextView) v.findViewById(R.id.item_title_tv);
            v.setTag(holder);
        } else {
            holder = (OverbuyViewHolder) v.getTag();
        }
        BookItem item = (BookItem) getItem(position);
        ImageHelper.displayImageIfEnabled(holder.icon, item.coverUrl);
        // Titles wrap onto at most two lines.
        holder.titleView.setSingleLine(false);
        holder.titleView.setMaxLines(2);
        holder.titleView.setText(item.title);
        // The listener is replaced on each bind, so a recycled row opens the item it shows now.
        v.setOnClickListener(new OverbuyClickListener(this, item));
        return v;
	}
	
	final BookDetailFragment fragment;

}
