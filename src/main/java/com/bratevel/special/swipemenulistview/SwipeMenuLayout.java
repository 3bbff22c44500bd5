package com.bratevel.special.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of SwipeMenuListView: the adapter's view with the menu laid out past its right edge; the
 * row scrolls left to show the menu.
 */
final class SwipeMenuLayout extends ViewGroup {
	View content;
	final LinearLayout menuView;
	int position;

	SwipeMenuLayout(View content, final SwipeMenu menu, final SwipeMenuListView list) {
		super(menu.getContext());
		this.content = content;
		addView(content);
		menuView = new LinearLayout(getContext());
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView button = new TextView(getContext());
			button.setText(item.title);
			button.setTextColor(item.titleColor);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(item.background);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.onMenuItemClick(SwipeMenuLayout.this, menu, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		addView(menuView);
	}

	void setContent(View view) {
		if (view != content) {
			removeView(content);
			content = view;
			addView(view, 0);
		}
	}

	int getMenuWidth() {
		return menuView.getMeasuredWidth();
	}

	boolean isOpen() {
		return getScrollX() > 0;
	}

	/** Shows offset pixels of the menu, kept between closed and fully open. */
	void swipeTo(int offset) {
		scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
	}

	void open() {
		swipeTo(getMenuWidth());
	}

	void close() {
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = content.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		content.layout(0, 0, width, content.getMeasuredHeight());
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
	}
}
