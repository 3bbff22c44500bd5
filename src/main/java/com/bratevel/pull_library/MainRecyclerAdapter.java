/*
 * Recycler adapter showing fifty fixed titles, "This is 0 item" through "This is 49 item". They
 * are built once in the constructor, and the count never changes.
 */
package com.bratevel.pull_library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public final class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
	public int getItemCount() {
		return titles.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The platform simple_list_item_1 layout has a TextView as its root, which
		// MainRecyclerViewHolder casts itemView to.
		View itemView = View.inflate(viewGroup.getContext(),
				android.R.layout.simple_list_item_1, null);
		return new MainRecyclerViewHolder(this,itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((MainRecyclerViewHolder) holder).textView.setText(titles[position]);
	}

}
