/*
 * List adapter for the related-issue items on the detail page: each row shows a cover, title and
 * date, and a click loads that issue into the same fragment.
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

final class MagazineOverbuyAdapter
  extends BaseDataAdapter
{
  final DetailFragment detail;
  
  public MagazineOverbuyAdapter(DetailFragment fragment, Context context)
  {
    super(context);
    this.detail = fragment;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MagazineOverbuyViewHolder holder;
    // A row is inflated and its views cached in a holder tag only when no recycled view is given;
    // recycled rows reuse the holder from their tag.
    if (convertView == null)
    {
      holder = new MagazineOverbuyViewHolder(this);
      // With a null parent, the inflater does not apply layout params from a parent to the row's
      // root.
      convertView = this.detail.inflater.inflate(R.layout.item_detail_overbuy, null);
      holder.coverView = ((ImageView)convertView.findViewById(R.id.item_iv));
      holder.titleText = ((TextView)convertView.findViewById(R.id.item_title_tv));
      holder.dateText = ((TextView)convertView.findViewById(R.id.item_date_tv));
      convertView.setTag(holder);
    }
    else
    {
      holder = (MagazineOverbuyViewHolder)convertView.getTag();
    }
    BookItem item = (BookItem)getItem(position);
    ImageHelper.displayImageIfEnabled(holder.coverView, item.coverUrl);
    holder.titleText.setText(item.title);
    holder.dateText.setText(item.date);
    // A new listener is set on each bind, so a recycled row clicks through to the item it shows
    // now.
    convertView.setOnClickListener(new MagazineOverbuyClickListener(this, item));
    return convertView;
  }
}
