/*
 * Builds one equally weighted TextView tab per page of a ViewPager's adapter and keeps them in
 * step with the pager: a tab tap sets the pager's current item, and the pager's page-change
 * callback recolours tabs, scrolls the strip and notifies the listener. The selected index is the
 * state onDraw reads to paint the indicator. setViewPager needs the pager to have its adapter
 * already.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * A row of tabs, one per page title of a ViewPager, with a line under the selected one. A tap on
 * a tab turns the pager; turning the pager moves the selection and tells the listener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private PageSelectionListener listener;
	private int selected;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets the weighted tabs stretch to the strip's width when they fit.
		setFillViewport(true);
		// A scroll view otherwise skips onDraw, and the indicator would never be painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(getResources().getColor(R.color.red));
	}

	public final void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only moves the pager; the selection follows through the page-change callback
					// below.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
				if (listener != null)
					listener.onPageSelected(position);
			}
		});
		// Marks the initial page, since the page-change callback fires only on later changes.
		select(pager.getCurrentItem());
	}

	/**
	 * May be set before or after setViewPager; the callback reads this field each time it fires.
	 */
	public final void setOnPageChangeListener(PageSelectionListener listener) {
		this.listener = listener;
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(getResources().getColor(i == position ? R.color.red : R.color.ui_tab_text));
		}
		View tab = tabsContainer.getChildAt(position);
		// Scrolls so the selected tab's left edge sits a third of the strip's width from the left;
		// smoothScrollTo clamps at the ends.
		if (tab != null)
			smoothScrollTo(tab.getLeft() - getWidth() / 3, 0);
		// Redraws so onDraw moves the indicator to the new tab.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(selected);
		// The indicator is a 6 px bar spanning the selected tab's width along the bottom edge.
		if (tab != null)
			canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), indicatorPaint);
	}
}
