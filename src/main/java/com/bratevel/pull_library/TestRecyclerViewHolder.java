/*
 * Holds one recycler row for TestRecyclerAdapter. The row view itself must be a TextView, since
 * the constructor casts it.
 */
package com.bratevel.pull_library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class TestRecyclerViewHolder extends RecyclerView.ViewHolder {
	public TextView textView;
	final TestRecyclerAdapter adapter;

	public TestRecyclerViewHolder(TestRecyclerAdapter adapter,View itemView) {
		super(itemView);
		this.adapter=adapter;
		textView = (TextView) itemView;
	}

}
