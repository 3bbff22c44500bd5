/*
 * Copies the tab position chosen in the personal center tab strip into
 * PersonCenterFragment.currentTab.
 */
package com.bratevel.phone.fragment.user;

import com.bratevel.phone.view.PageSelectionListener;

/**
 * 页面改变
 */
final class PageChangeListener implements PageSelectionListener {

    final PersonCenterFragment fragment;

    PageChangeListener(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentTab = position;
    }

}
