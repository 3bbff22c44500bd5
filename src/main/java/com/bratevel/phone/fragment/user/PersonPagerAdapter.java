/*
 * Supplies the personal center pager with pages and titles from the lists it is given, using the
 * host fragment's child FragmentManager so the pages live inside that fragment. The page count
 * follows the fragments list, and titles are looked up by the same position, so the titles list
 * must be at least as long.
 */
package com.bratevel.phone.fragment.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人中心的适配
 */
final class PersonPagerAdapter extends FragmentPagerAdapter {

    final PersonCenterFragment fragment;

    private List fragments;

    private List titles;

    public PersonPagerAdapter(PersonCenterFragment fragment, List titles, List fragments) {
        // A child manager ties page fragments to PersonCenterFragment's lifecycle.
        super(fragment.getChildFragmentManager());
        this.fragment = fragment;

        this.titles = titles;

        this.fragments = fragments;

    }

    /**
     * 指定位置的fragment
     */
    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    /**
     * 指定位置的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {

        return (CharSequence) titles.get(position);
    }

    /**
     * 页数
     */
    @Override
    public int getCount() {

        return fragments.size();
    }

}
