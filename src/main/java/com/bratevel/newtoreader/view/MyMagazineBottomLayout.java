/*
 * A RelativeLayout for the bottom magazine bar. After inflation it finds its title, date and
 * picture children, makes the whole bar clickable through a BottomClickListener given this layout,
 * and starts hidden. setListener stores the listener in a package-private field.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

public class MyMagazineBottomLayout extends RelativeLayout {
	private TextView titleView;
	private TextView pubdateView;
	private ImageView picView;
	BottomListener listener;

	public MyMagazineBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setListener(BottomListener bottomListener) {
		this.listener = bottomListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.titleView = (TextView) findViewById(R.id.bottom_magazine_title_tv);
		this.pubdateView = (TextView) findViewById(R.id.bottom_magazine_pubdate_tv);
		this.picView = (ImageView) findViewById(R.id.bottom_magazine_pic_iv);
		setOnClickListener(new BottomClickListener(this));
		// Starts as GONE and takes no space until other code makes it visible.
		setVisibility(View.GONE);
	}
}
