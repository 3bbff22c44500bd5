/*
 * Builds rows of the recommend list from RecommendSubBean items, binding each into a
 * RecommendItemView that reports taps through one shared RecommendItemActionListener.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.view.itemlist.OnItemClickListener;
import com.bratevel.phone.view.itemlist.RecommendItemView;

final class RecommendAdapter extends BaseDataAdapter {
    final RecommendFragment fragment;
    /**
     * Created once per adapter and given to every row, so all rows forward clicks to the same
     * fragment.
     */
    private OnItemClickListener itemListener = new RecommendItemActionListener(this);

    public RecommendAdapter(RecommendFragment frag, Context ctx) {
        super(ctx);
        this.fragment = frag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RecommendViewHolder holder;
        // Recycled rows keep their holder in the view tag, so only new rows are inflated and
        // looked up.
        if (convertView == null) {
            holder = new RecommendViewHolder();
            view = this.fragment.inflater.inflate(R.layout.item_storehome_recommend, null);
            holder.itemView = (RecommendItemView) view.findViewById(R.id.item_recommend_riv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RecommendViewHolder) view.getTag();
        }
        RecommendSubBean data = (RecommendSubBean) getItem(position);
        holder.itemView.bind(data, position);
        // Set on every bind, recycled views included.
        holder.itemView.setListener(this.itemListener);
        return view;
    }
}
