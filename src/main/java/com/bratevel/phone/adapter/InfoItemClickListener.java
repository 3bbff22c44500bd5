/*
 * Forwards a row click to the adapter's onItemClick with the position captured at bind time;
 * getView attaches a fresh one on each bind.
 */
package com.bratevel.phone.adapter;

import android.view.View;

import com.bratevel.phone.bean.Article;

final class InfoItemClickListener implements View.OnClickListener {
	final Article bean;
	final int position;
	final InfoListAdapter adapter;

	InfoItemClickListener(InfoListAdapter adapter, Article bean, int position) {
		this.adapter = adapter;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		adapter.onItemClick(position);
	}
}
