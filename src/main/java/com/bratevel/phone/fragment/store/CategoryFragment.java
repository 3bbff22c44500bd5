/*
 * Store category screen with two tabs, magazines and books, sharing one list and one
 * CategoryAdapter. A tab switch recolours the tabs and swaps that tab's cached list into the
 * adapter. It starts MagazineListTask or BookListTask only when that cache is null or empty.
 * loadList cancels any running task before starting the next, so at most one is kept in loadTask.
 * Pausing returns to the magazine tab and stops loading, and resuming reloads magazines if none
 * arrived. Pull-to-refresh here only ends its animation after a delay.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.GifMovieView;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;

/**
 * 分类fragment
 *
 */
public final class CategoryFragment extends BaseFragment 
implements View.OnClickListener

{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = ApiClient.getInstance(this.hostActivity);
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_category, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = (GifMovieView) findViewById(R.id.web_layout_pb);
        
        refreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        refreshView.setRefreshListener(new CategoryRefreshListener(this));
        // Uses the same empty-string call CategorySubFragment makes when it sets up its refresh
        // view.
        refreshView.finishLoadMore("");
        
        topBar = findViewById(R.id.fr_category_top_v);
        // 显示或隐藏顶部导航
        updateTabBar();
        listView = (MyXListView) findViewById(R.id.fr_category_lv);
        magazineTab = (TextView) findViewById(R.id.fr_category_mag_tv);
        bookTab = (TextView) findViewById(R.id.fr_category_book_tv);
        
        magazineTab.setOnClickListener(this);
        bookTab.setOnClickListener(this);

        adapter = new CategoryAdapter(this, hostActivity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_category_mag_tv:
                showMagazines();
                break;
            case R.id.fr_category_book_tv:
                if (showingMagazines) {
                    magazineTab.setTextColor(getResources().getColor(R.color.gray));
                    bookTab.setTextColor(getResources().getColor(R.color.red));

                    // The adapter shows the cached books at once, null if none were loaded yet.
                    adapter.setItems(books);
                    showingMagazines = false;
                    // A filled cache is reused; only a null or empty list triggers a fetch.
                    if (books == null || books.isEmpty()) {
                        loadList(showingMagazines);
                    }
                }
                break;
        }
    }

    /**
     * Mirrors the book branch of onClick. It does nothing while magazines already show, so the
     * calls from onPause and updateTabBar change nothing then.
     */
    private void showMagazines() {
        if (!showingMagazines) {
            magazineTab.setTextColor(getResources().getColor(R.color.red));
            bookTab.setTextColor(getResources().getColor(R.color.gray));
            adapter.setItems(magazines);
            showingMagazines = true;
            if (magazines == null || magazines.isEmpty()) {
                loadList(showingMagazines);
            }
        }
    }
    
    private void updateTabBar() {
    	// Skipped unless the fragment is attached. Without books, the tab bar is hidden and the
    	// screen is forced to magazines.
    	if (isAdded()) {
    		if (UserInfoPrefs.isEnterpriseHasBook(this.hostActivity)) {
    			topBar.setVisibility(View.VISIBLE);
    		} else {
    			topBar.setVisibility(View.GONE);
    			showMagazines();
    		}
    	}
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next time the fragment comes back, it shows magazines (tabs, list and flag).
        showMagazines();
        cancelLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first load that the pause cancelled starts again.
        if (loadTask == null && (magazines == null || magazines.isEmpty())) {
            loadList(showingMagazines);
        }
    }
    
    /**
     * Only one list task runs at a time. A cancelled task never reaches onPostExecute, so the
     * spinner is hidden here.
     */
    private void cancelLoading() {
    	if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Cleared even when no task existed, so onResume sees null and may start a new load.
        loadTask = null;
        stopLoading();
    }
    
    private void loadList(boolean isMagazine) {
        // Both branches cancel first. A tab switch during a load then discards the earlier result,
        // because a cancelled AsyncTask gets onCancelled instead of onPostExecute.
        if (isMagazine) {
            cancelLoading();
            loadTask = new MagazineListTask(this);
            loadTask.execute();
        } else {
            cancelLoading();
            loadTask = new BookListTask(this);
            loadTask.execute();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab bar visibility is checked again when the fragment is shown again.
        if (!hidden) {
        	updateTabBar();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before onResume, so loadTask is already set there and onResume does not start
        // a second load.
        loadList(showingMagazines);
    }

    /**
     * Starts true, so the first load fetches magazines. CategoryClickListener reads it to choose
     * the type it passes on.
     */
    boolean showingMagazines = true;
    /**
     * Per-tab caches handed to the adapter; each stays null until its tab's first load with status
     * 1.
     */
    List magazines, books;
    private TextView magazineTab, bookTab;
    private MyXListView listView;
    CategoryAdapter adapter;
    ApiClient dataManager;
    private AsyncTask loadTask;
    /**
     * Cover drawables assigned to loaded categories by position, cycling through the array. With 7
     * magazine covers, the category at index 7 gets magazine_1 again.
     */
    int [] magazineCovers = {R.drawable.magazine_1,R.drawable.magazine_2,R.drawable.magazine_3,R.drawable.magazine_4,R.drawable.magazine_5,R.drawable.magazine_6,R.drawable.magazine_7};
    /**
     * Six book covers, so the book category at index 6 gets book_1 again.
     */
    int [] bookCovers = {R.drawable.book_1,R.drawable.book_2,R.drawable.book_3,R.drawable.book_4,R.drawable.book_5,R.drawable.book_6};
    private GifMovieView loadingView;
    /** 顶部导航条 */
    private View topBar;
    PullToRefreshView refreshView;

	@Override
	public void startLoading() {
		// Called from the list tasks' onPreExecute and hidden by stopLoading from onPostExecute or
		// cancelLoading.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void stopLoading() {
		loadingView.setVisibility(View.GONE);
	}

}
