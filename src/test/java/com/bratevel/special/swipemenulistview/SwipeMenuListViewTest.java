package com.bratevel.special.swipemenulistview;

import static com.bratevel.RunningApp.swipe;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
	@Test
	public void swipeOpensTheRowsMenuAndReportsTheItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final SwipeMenuListView list = new SwipeMenuListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "一", "二", "三" }));
		list.setMenuCreator(new SwipeMenuCreator() {
			public void create(SwipeMenu menu) {
				SwipeMenuItem delete = new SwipeMenuItem(menu.getContext());
				delete.setTitle("删除");
				menu.addMenuItem(delete);
			}
		});
		final List<String> clicks = new ArrayList<String>();
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.add(position + ":" + menu.getMenuItems().get(index).title);
				return false;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		SwipeMenuLayout second = (SwipeMenuLayout) list.getChildAt(1);
		float y = second.getTop() + second.getHeight() / 2f;
		swipe(list, 250, 240, y); // too short: the row stays shut
		assertEquals(0, second.getScrollX());
		swipe(list, 250, 60, y);
		assertEquals(90, second.getMenuWidth()); // the item's default 90dp at density 1
		assertEquals(second.getMenuWidth(), second.getScrollX());
		assertEquals(0, list.getChildAt(0).getScrollX());

		second.menuView.getChildAt(0).performClick();
		assertEquals("[1:删除]", clicks.toString());
		assertEquals(0, second.getScrollX()); // false from the listener closes it
	}
}
