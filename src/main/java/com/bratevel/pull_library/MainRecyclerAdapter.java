package com.bratevel.pull_library;

import android.support.v7.widget.cw;
import android.support.v7.widget.dr;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fixed 50 titles for the main recycler; no add or remove.
 */
public final class MainRecyclerAdapter extends cw {
	private String[] titles;
	final MainActivity activity;

	public MainRecyclerAdapter(MainActivity activity) {
		this.activity=activity;
		String[] tempStrings = new String[50];
		for (int i = 0; i < 50; i++) {
			tempStrings[i] = "This is " + i + " item";
		}
		titles=tempStrings;
	}

	@Override
	public int a() {
		return titles.length;
	}

	@Override
	public dr a(ViewGroup viewGroup) {
		// Inflated with no parent; the holder casts this view to TextView.
		View ppItemView = View.inflate(viewGroup.getContext(),
				android.R.layout.simple_list_item_1, null);
		return new MainRecyclerViewHolder(this,ppItemView);
	}

	@Override
	public void a(dr ppVHItem, int ppPosition) {
		((MainRecyclerViewHolder) ppVHItem).textView.setText(titles[ppPosition]);
	}

}
