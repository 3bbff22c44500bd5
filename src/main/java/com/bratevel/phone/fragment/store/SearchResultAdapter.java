/*
 * Renders search results as BookItem rows with cover, title, date and price, recycling views
 * through a holder in the view tag. Each row's taps go to an ArticleItemClickListener built for
 * that item.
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

final class SearchResultAdapter extends BaseDataAdapter {
    final SearchFragment fragment;

    public SearchResultAdapter(SearchFragment frag, Context ctx) {
        super(ctx);
        this.fragment = frag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SearchResultViewHolder holder;
        // Only new views are inflated and looked up; recycled ones reuse the holder.
        if (convertView == null) {
            holder = new SearchResultViewHolder(this);
            view = this.fragment.inflater.inflate(R.layout.item_search, null);
            holder.icon = (ImageView) view.findViewById(R.id.item_iv);
            holder.title = (TextView) view.findViewById(R.id.item_name_tv);
            holder.date = (TextView) view.findViewById(R.id.item_date_tv);
            holder.price = (TextView) view.findViewById(R.id.item_price_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SearchResultViewHolder) view.getTag();
        }
        BookItem article = (BookItem) getItem(position);
        ImageHelper.displayImageIfEnabled(holder.icon, article.coverUrl);
        holder.title.setText(article.title);
        // Books and magazines both show date (the parser's pubDate); type must not be null.
        holder.date.setText(article.date);
        // Every price gets the yen prefix, so "0" shows "￥0", unlike MagazineListAdapter's free
        // label.
        holder.price.setText("￥" + article.price);
        // A new listener on each bind keeps a recycled view pointing at its current item.
        view.setOnClickListener(new ArticleItemClickListener(this, article));
        return view;
    }
}
