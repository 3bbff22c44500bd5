/*
 * Feeds the reader's pager from a small ring of fragment instances instead of one fragment per
 * page. reset must run before paging. It sizes the ring to the smaller of the activity's pageCount
 * and maxPreload and fills it through createReaderCallbacks. Each page position then maps to slot
 * position % count.
 */
package com.bratevel.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;

import com.bratevel.phone.fragment.reader.ReaderFragmentCallbacks;

final class ReaderPagerAdapter  extends FragmentStatePagerAdapter {
	
	private int count = 0;
	private SparseArray fragments;

	public ReaderPagerAdapter(NewReaderActivity activity) {
		super(activity
				.getSupportFragmentManager());
		this.fragments = new SparseArray();
		this.activity=activity;
	}

	final NewReaderActivity activity;
	/**
	 * With count 3, positions 0, 3 and 6 share slot 0; count must be above zero, since the modulo
	 * divides by it.
	 */
	final ReaderFragmentCallbacks getCachedFragment(int position) {
		return (ReaderFragmentCallbacks) this.fragments.get(position
				% this.count);
	}

	// page fragment for the given position, replacing the cached one if it is still added
	@Override
	public final Fragment getItem(int position) {
		ReaderFragmentCallbacks fragment = getCachedFragment(position);
		// A slot fragment that is still added cannot be returned again, so a fresh one replaces it
		// in the same slot.
		if(fragment.isAdded()){
			fragment.onDestroyView();
			fragment = activity.createReaderCallbacks();
			this.fragments.put(position % this.count, fragment);
		}
		
		fragment.setArticle(activity.getArticle(position));
		Log.e("any....", "---->" + fragment+fragment.isAdded());
		return fragment;
	}

	// number of pages
	@Override
	public final int getCount() {
		// Comes from the activity, not the ring size, so there can be more pages than slots.
		return this.activity.pageCount;
	}

	public final void notifyFragments(int fontSize) {
		for (int i = 0; i < this.count; ++i) {
			ReaderFragmentCallbacks fragment = getCachedFragment(i);
			if (fragment != null) {
				fragment.changeFontSize(fontSize);
			}
		}
	}

	public final void reset() {
		this.fragments.clear();
		if(activity.pageCount>activity.maxPreload){
			count=activity.maxPreload;
		}else{
			this.count=activity.pageCount;
		}
		ReaderFragmentCallbacks fragment;
		for (int i = 0; i < this.count; ++i) {
			fragment = activity.createReaderCallbacks();
			this.fragments.put(i, fragment);
		}
	}

	public final void releaseFragments() {
		for (int i = 0; i < this.count; ++i) {
			ReaderFragmentCallbacks fragment = getCachedFragment(i);
			if (fragment != null)
				fragment.onDestroyView();
		}
	}
}
