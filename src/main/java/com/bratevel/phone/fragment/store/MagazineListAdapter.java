/*
 * Builds the rows of MoreFragment's item list on top of FooterAdapter, filling cover, title, date
 * and price from each BookItem and attaching a MagazineItemClickListener. The layout changes with
 * the fragment's issueType. The footer row reuses the item layout: wrapFooterView hides its
 * content, and getDataView makes it visible again when the footer position is drawn.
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

final class MagazineListAdapter extends FooterAdapter {
    final MoreFragment fragment;

    public MagazineListAdapter(MoreFragment frag, Context context) {
        super(context);
        this.fragment = frag;
    }

    @Override
    public View getDataView(int position, View convertView, boolean isFooter) {
        View view;
        MagazineViewHolder mViewHolder;
        // The footer path expects convertView to carry the holder set by an earlier data row; a
        // data row always inflates a fresh view instead of recycling convertView.
        if (isFooter) {
            mViewHolder = (MagazineViewHolder) convertView.getTag();
            mViewHolder.parentLayout.setVisibility(View.VISIBLE);
            view = convertView;
        } else {
            mViewHolder = new MagazineViewHolder(this);
            view = this.fragment.inflater.inflate(R.layout.item_store_mag, null);
            mViewHolder.parentLayout = view.findViewById(R.id.item_parant_ll);
            mViewHolder.coverView = (ImageView) view.findViewById(R.id.item_iv);
            mViewHolder.nameView = (TextView) view.findViewById(R.id.item_name_tv);
            mViewHolder.dateView = (TextView) view.findViewById(R.id.item_date_tv);
            mViewHolder.priceView = (TextView) view.findViewById(R.id.item_price_tv);
            view.setTag(mViewHolder);
        }
        // Positions at or past getDataCount get no data bound.
        if (position < getDataCount()) {
            BookItem book = (BookItem) getItem(position);
            ImageHelper.displayImageIfEnabled(mViewHolder.coverView, book.coverUrl);
            mViewHolder.nameView.setText(book.title);
            if (this.fragment.issueType.equals("magazine")) {
                mViewHolder.dateView.setText(book.date);
                // Magazines show the date with a one-line title; other types hide the date and
                // give the title two lines.
                mViewHolder.nameView.setLines(1);
                mViewHolder.dateView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.dateView.setVisibility(View.GONE);
                mViewHolder.nameView.setLines(2);
            }
            // A price of "0" shows the free label instead of a price; for example "12" shows
            // "￥12".
            if ("0".equals(book.price)) {
                mViewHolder.priceView.setText("免费");
            } else {
                mViewHolder.priceView.setText("￥" + book.price);
            }
            view.setOnClickListener(new MagazineItemClickListener(this, book));
        }
        return view;
    }

    @Override
    public View wrapFooterView(View footerView) {
        // Hides the item layout only when the footer view contains one; getDataView sets it
        // visible again.
        View parent = footerView.findViewById(R.id.item_parant_ll);
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
        return footerView;
    }
}
