/*
 * List adapter for the detail page's past issues: each row shows a cover, a date and a badge whose
 * visibility follows the item's isLatest value, and a click loads that issue into the fragment.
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

final class OverdueAdapter
  extends BaseDataAdapter
{
  final DetailFragment detail;
  
  public OverdueAdapter(DetailFragment fragment, Context context)
  {
    super(context);
    this.detail = fragment;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    OverdueViewHolder holder;
    // A row is inflated and its views cached in a holder tag only when no recycled view is given.
    if (convertView == null)
    {
      holder = new OverdueViewHolder(this);
      convertView = this.detail.inflater.inflate(R.layout.item_detail_overdue, null);
      holder.coverView = ((ImageView)convertView.findViewById(R.id.item_iv));
      holder.newestBadge = ((ImageView)convertView.findViewById(R.id.item_newest_iv));
      holder.dateText = ((TextView)convertView.findViewById(R.id.item_date_tv));
      convertView.setTag(holder);
    }
    else
    {
      holder = (OverdueViewHolder)convertView.getTag();
    }
    BookItem item = (BookItem)getItem(position);
    ImageHelper.displayImageIfEnabled(holder.coverView, item.coverUrl);
    // A newest value of 0 hides the badge. Any other value shows it.
    if (item.isLatest == 0) {
      holder.newestBadge.setVisibility(View.GONE);
    } else {
      holder.newestBadge.setVisibility(View.VISIBLE);
    }
    holder.dateText.setText(item.date);
    // A new listener is set on each bind, so a recycled row clicks through to the item it shows
    // now.
    convertView.setOnClickListener(new OverdueClickListener(this, item));
    return convertView;
  }
}
