package com.bratevel.phone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratevel.image.ImageHelper;
import com.bratevel.phone.bean.MagazineBean;
import com.bratevel.pull.view.MyLoadMoreListView;

import java.util.List;

/**
 * The store's load-more list with an ad header: one image per ad item (MagazineBean used as an
 * ad, its title holding the image url). No ads, no header.
 */
public class MyXListView extends MyLoadMoreListView {
	private LinearLayout header;

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void init(Activity activity) {
		header = new LinearLayout(activity);
		header.setOrientation(LinearLayout.HORIZONTAL);
		addHeaderView(header, null, false);
	}

	public final void setHeaderItems(List ads) {
		header.removeAllViews();
		if (ads == null)
			return;
		for (Object item : ads) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			header.addView(image, new LinearLayout.LayoutParams(0, (int) (160 * getResources().getDisplayMetrics().density), 1f));
			ImageHelper.displayImageIfEnabled(image, ((MagazineBean) item).title);
		}
	}
}
