/*
 * Recycler adapter for TestActivity with fifty fixed titles, "This is 0 item" through "This is 49
 * item". They are built once in the constructor, so the count stays at fifty.
 */
package com.bratevel.pull_library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public final class TestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private String[] titles;
	final TestActivity activity;

	public TestRecyclerAdapter(TestActivity activity) {
		this.activity=activity;
		String[] tempStrings = new String[50];
		for (int i = 0; i < 50; i++) {
			tempStrings[i] = "This is " + i + " item";
		}
		titles=tempStrings;
	}

	@Override
	public int getItemCount() {
		return titles.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The platform simple_list_item_1 layout has a TextView as its root, which
		// TestRecyclerViewHolder casts itemView to.
		View itemView = View.inflate(viewGroup.getContext(),
				android.R.layout.simple_list_item_1, null);
		return new TestRecyclerViewHolder(this,itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TestRecyclerViewHolder) holder).textView.setText(titles[position]);
	}

}
