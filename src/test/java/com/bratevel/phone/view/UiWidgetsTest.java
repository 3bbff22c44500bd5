package com.bratevel.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiWidgetsTest {
	@Test
	public void tabStripFollowsItsPager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		ViewPager pager = new ViewPager(activity);
		pager.setId(View.generateViewId());
		root.addView(strip, new LinearLayout.LayoutParams(-1, 80));
		root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
		activity.setContentView(root);
		final String[] titles = { "推荐", "分类", "文章" };
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return titles.length;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		strip.setViewPager(pager);
		final List<Integer> selected = new ArrayList<Integer>();
		strip.setOnPageChangeListener(new PageSelectionListener() {
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		int red = activity.getResources().getColor(R.color.red);
		assertEquals("分类", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals(red, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[2]", selected.toString());
		assertEquals(red, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		assertTrue(red != ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("[2, 1]", selected.toString());
	}
}
