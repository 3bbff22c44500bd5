/*
 * Holds one recycler row for MainRecyclerAdapter. The row view itself must be a TextView, since
 * the constructor casts it.
 */
package com.bratevel.pull_library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class MainRecyclerViewHolder extends RecyclerView.ViewHolder {
	public TextView textView;
	final MainRecyclerAdapter adapter;

	public MainRecyclerViewHolder(MainRecyclerAdapter adapter,View itemView) {
		super(itemView);
		this.adapter=adapter;
		textView = (TextView) itemView;
	}

}
