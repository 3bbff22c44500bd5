package com.bratevel.phone.view.itemlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.RecommendSubBean;

/**
 * One store section: its name with a "more" link, then a row of up to three covers with titles.
 */
public class RecommendItemView extends LinearLayout {
	private final TextView nameView;
	private final TextView moreView;
	private final LinearLayout row;
	private OnItemClickListener listener;

	public RecommendItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout top = new LinearLayout(context);
		nameView = new TextView(context);
		top.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		moreView = new TextView(context);
		moreView.setText("更多");
		top.addView(moreView);
		addView(top);
		row = new LinearLayout(context);
		addView(row);
	}

	public final void bind(final RecommendSubBean data, int position) {
		nameView.setText(data.name);
		moreView.setVisibility(data.moreUrl == null || data.moreUrl.length() == 0 ? View.GONE : View.VISIBLE);
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClickExtra(data.name, data.moreUrl, data.issueType);
			}
		});
		row.removeAllViews();
		int count = data.infoSbs == null ? 0 : Math.min(3, data.infoSbs.size());
		for (int i = 0; i < count; i++) {
			final BookItem item = (BookItem) data.infoSbs.get(i);
			LinearLayout cell = new LinearLayout(getContext());
			cell.setOrientation(VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView cover = new ImageView(getContext());
			cell.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
			TextView title = new TextView(getContext());
			title.setText(item.title);
			title.setSingleLine(true);
			cell.addView(title);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onItemClick(item.type, "book".equals(item.type) ? item.bookId : item.magazineId);
				}
			});
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			ImageHelper.displayImageIfEnabled(cover, item.coverUrl);
		}
	}

	public final void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
