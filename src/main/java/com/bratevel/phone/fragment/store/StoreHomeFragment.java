/*
 * Hosts the store's tabbed pages in a ViewPager with a tab strip and a search button. The three
 * pages are built once and kept in pages across view recreation. The recommend and category pages
 * report user actions back through StoreCallback and StoreTabCallback, while the article page has
 * no callback. The search button opens a StoreSearchDialog that sends its word to openSearch.
 */
package com.bratevel.phone.fragment.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.SearchDialog;
import com.bratevel.phone.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StoreHomeFragment extends BaseFragment implements View.OnClickListener {
    private PagerSlidingTabStrip tabs;
    private StorePagerAdapter pagerAdapter;
    private ImageView searchButton;
    private ViewPager viewPager;
    /**
     * Fragment-level list, so it outlives the view; onHiddenChanged relies on the index order 0
     * recommend, 1 category, 2 article.
     */
    private ArrayList pages;
    private List tabTitles;
    private SearchDialog searchDialog;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title array sets the tab count through StorePagerAdapter.getCount, and getItem
        // indexes these pages by the same position, so the array must not have more entries than
        // there are pages.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.bookstore_item_title));
        FragmentManager fm = getChildFragmentManager();
        ArrayList fragments;
        if (pages != null) {
            fragments = pages;
        } else {
            pages = new ArrayList();
            RecommendFragment page0 = new RecommendFragment();
            page0.setCallback(new StoreCallback(this));
            CategoryFragment page1 = new CategoryFragment();
            page1.setCallback(new StoreTabCallback(this));
            ArticleFragment page2 = new ArticleFragment();
            pages.add(page0);
            pages.add(page1);
            pages.add(page2);
            fragments = pages;
        }
        // A fresh adapter is made for every new view but is handed the same page instances.
        pagerAdapter = new StorePagerAdapter(this, fm, fragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only pages 0 and 1 are forwarded the visibility change, and only when isAdded() holds
        // for them. The article page is not forwarded it.
        if (pages != null) {
            // 把状态转给前两个已添加的子页面
            Fragment recommendFrag = (Fragment) pages.get(0);
            if (recommendFrag != null && recommendFrag.isAdded())
                recommendFrag.onHiddenChanged(hidden);
            Fragment categoryFrag = (Fragment) pages.get(1);
            if (categoryFrag != null && categoryFrag.isAdded())
                categoryFrag.onHiddenChanged(hidden);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is made once per fragment, not once per view.
        searchDialog = new StoreSearchDialog(this, hostActivity);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_storehome_search_iv:
                searchDialog.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public final View createView() {
        return inflater.inflate(R.layout.fragment_storehome, null);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // These views are looked up here and used by onViewCreated and onClick.
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.fr_storehome_tabs);
        searchButton = (ImageView) rootView.findViewById(R.id.fr_storehome_search_iv);
        viewPager = (ViewPager) rootView.findViewById(R.id.fr_storehome_vp);
        searchButton.setOnClickListener(this);
    }
}
