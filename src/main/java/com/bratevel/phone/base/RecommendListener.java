/*
 * Turns recommendation page events into pages pushed on the host stack: detail, search, a "more"
 * list and a category sub-list. Detail and search pages use forward false. Each pushed list page
 * gets its own callback, MagazineBookListener or CategoryListener, which keeps its navigation on
 * the same host. A link is the one event that leaves the stack, opening a browser through
 * ActivityLauncher.
 */
package com.bratevel.phone.base;

import android.os.Bundle;

import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.fragment.store.CategorySubFragment;
import com.bratevel.phone.fragment.store.MoreFragment;
import com.bratevel.phone.util.ActivityLauncher;

final class RecommendListener extends BaseListener {

    private final FragmentStackFragment host;

    RecommendListener(FragmentStackFragment host) {
        this.host = host;
    }

    @Override
    public final void onOpenDetail(String type, String id) {
        // An exact "book" opens book detail; any other type opens a magazine page.
        BaseFragment f = type.equals("book") ? host
                .createBookDetailFragment(id, false) : host
                .createMagazineFragment(id, false);
        host.pushFragment(f);
    }

    @Override
    public final void onOpenMore(String name, String moreUrl, String issueType) {
        MoreFragment f = new MoreFragment();
        // MagazineBookListener handles back and detail taps from the list, so its items open on
        // this same host.
        f.setCallback(new MagazineBookListener(host));
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("moreUrl",moreUrl);
        args.putString("issueType", issueType);
        f.setArguments(args);
        host.pushFragment(f);
    }

    @Override
    public final void onOpenSearch(String key) {
        host.pushFragment(host.createSearchResultFragment(key, false));
    }

    @Override
    public final void onOpenLink(String title, String url) {

        // The title is not used; only the URL goes to the browser.
        ActivityLauncher.openBrowser(host.activity, url);
    }
    
    /**
     * Opens a category sub-list for the given category.
     */
    @Override
    public final void onOpenCategory(String categoryName, String type, String categoryId) {
    	CategorySubFragment f = new CategorySubFragment();
		// Arguments use the keys title, type and categoryId; CategoryListener then handles back,
		// detail and search from the sub-list.
		f.setCallback(new CategoryListener(host));
		Bundle args = new Bundle();
		args.putString("title", categoryName);
		args.putString("type", type);
		args.putString("categoryId", categoryId);
		f.setArguments(args);
    	host.pushFragment(f);
    }

}
