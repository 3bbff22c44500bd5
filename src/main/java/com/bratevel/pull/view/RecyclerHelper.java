/*
 * Scroll listener bound to a MyRecyclerView; it overrides no callbacks, so it reacts to nothing.
 */
package com.bratevel.pull.view;

import android.support.v7.widget.RecyclerView;

final class RecyclerHelper extends RecyclerView.OnScrollListener {

	final MyRecyclerView owner;

	RecyclerHelper(MyRecyclerView recyclerView) {
		super();
		owner = recyclerView;
	}

}
