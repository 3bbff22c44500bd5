/*
 * Serves StoreHomeFragment's page fragments to its ViewPager, with both the page count and the tab
 * titles taken from the title list.
 */
package com.bratevel.phone.fragment.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

final class StorePagerAdapter extends FragmentPagerAdapter {
    final StoreHomeFragment owner;
    private List fragments;
    private List titles;

    public StorePagerAdapter(StoreHomeFragment storeHomeFragment, FragmentManager fm, List frags) {
        super(fm);
        this.owner = storeHomeFragment;
        this.fragments = frags;
        // Starts empty, so getCount is 0 until setTitles is called.
        this.titles = new ArrayList();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    public final void setTitles(List stringList) {
        titles = stringList;
        // Tells the pager that the count changed after new titles.
        notifyDataSetChanged();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public final int getCount() {
        // The count comes from titles, not fragments; getItem indexes fragments by the same
        // position, so titles must not outnumber them.
        return titles.size();
    }
}
