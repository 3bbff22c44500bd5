/*
 * Shows one category's items, taken from the arguments title, type and categoryId. Two sort tabs,
 * newest (0) and hottest (1), each have their own StoreListAdapter in one grid. Every load goes
 * through loadPage, which cancels the previous CategoryPageTask and starts a new one. The task
 * writes pages and items back into this fragment's package-visible fields. Pull gestures reach
 * loadPage through CategorySubRefreshListener, and the search icon opens a CategorySearchHelper
 * dialog.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.SearchDialog;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

public final class CategorySubFragment extends BaseFragment implements
        android.view.View.OnClickListener {

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments();

        title = bundle.getString("title");
        // The arguments must contain "type". Any value other than "magazine" selects books.
        type = bundle.getString("type");
        categoryId = bundle.getString("categoryId");
        magazineMode = type.equals("magazine");
        dataManager = ApiClient.getInstance(this.hostActivity);
        // Created once per fragment and reused for every tap on the search icon.
        searchHelper = new CategorySearchHelper(this, hostActivity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                onBack();
                break;
            case R.id.title_right_iv:
            	searchHelper.showDialog();
            	break;
            case R.id.fr_newest_tv:
                // Acts only on a real change; tapping the tab already selected does nothing.
                if (sortOrder != 0) {
                    newestTab.setTextColor(getResources().getColor(R.color.white));
                    hottestTab.setTextColor(getResources().getColor(R.color.gray));
                    newestTab.setBackgroundResource(R.drawable.textview_select_style_left);
                    hottestTab.setBackgroundResource(R.drawable.textview_normal_style_right);
                    // Swapping adapters shows this sort's cached items at once, before the first
                    // page is fetched again.
                    gridView.setAdapter(newestAdapter);
                    sortOrder = 0;
                    // 加载数据
                    loadPage(0, magazineMode, categoryId, sortOrder, false);
                }
                break;
            case R.id.fr_hotest_tv:
                if (sortOrder != 1) {
                    newestTab.setTextColor(getResources().getColor(R.color.gray));
                    hottestTab.setTextColor(getResources().getColor(R.color.white));
                    newestTab.setBackgroundResource(R.drawable.textview_normal_style_left);
                    hottestTab.setBackgroundResource(R.drawable.textview_select_style_right);
                    gridView.setAdapter(hottestAdapter);
                    sortOrder = 1;
                    // 加载数据
                    loadPage(0, magazineMode, categoryId, sortOrder, false);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes animated false. A null or index-0 result then only animates the
        // header back, without storing a page.
        loadPage(0, magazineMode, categoryId, sortOrder, false);
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_categorysub, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        leftIcon = (ImageView) rootView.findViewById(R.id.title_left_iv);
        titleView = (TextView) rootView.findViewById(R.id.title_middle_tv);
        titleView.setText(title);
        rightIcon = (ImageView) rootView.findViewById(R.id.title_right_iv);
        // The right title icon is made visible with the search image, and its click opens the
        // search dialog.
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.search_store);
        
        newestTab = (TextView) rootView.findViewById(R.id.fr_newest_tv);
        hottestTab = (TextView) rootView.findViewById(R.id.fr_hotest_tv);
        gridView = (MyLoadMoreGridView) rootView.findViewById(R.id.fr_category_gv);
        
        newestAdapter = new StoreListAdapter(this, hostActivity);
        hottestAdapter = new StoreListAdapter(this, hostActivity);
        // The grid starts on the newest adapter, matching sortOrder 0.
        gridView.setAdapter(newestAdapter);
        gridView.setOnScrollListener(ImageHelper.getScrollListener(gridView));
        
        refreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        refreshView.setRefreshListener(new CategorySubRefreshListener(this));
        refreshView.finishLoadMore("");
        
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        newestTab.setOnClickListener(this);
        hottestTab.setOnClickListener(this);
    }

    /**
     * The last page CategoryPageTask stored for each sort. Its title is read as the next-page URL
     * by mode 1 loads, and it stays null until such a page is stored.
     */
    protected PageBean newestPage;
    protected PageBean hottestPage;
    
    /**
     * 加载数据
     * @param loadMode 指加载方式，0：刷新或切换页  1：滚动加载
     * @param magazineMode :true时指杂志
     * @param categoryId ：分类Id
     * @param sortOrder :排序方式 0：按最新 1：按最热
     */
    final void loadPage(int loadMode, boolean magazineMode, String categoryId,
            int sortOrder, boolean animated) {
        
        // A cancelled task gets onCancelled instead of onPostExecute, so a slower earlier response
        // cannot overwrite the newer one's results.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // animated becomes the task's forceShow. When true, the task ends the refresh and stores
        // the page even for a null or index-0 result.
        loadTask = new CategoryPageTask(this, loadMode, magazineMode, categoryId,
                sortOrder, animated);
        loadTask.execute();
    }

    String categoryId;
    /**
     * 0 is newest and 1 is hottest. It also picks which adapter and stored page CategoryPageTask
     * updates.
     */
    int sortOrder = 0;
    private String title, type;
    boolean magazineMode;
    /** 返回图标 */
    private ImageView leftIcon;
    /** 搜索图标 */
    private ImageView rightIcon;
    /** 顶部标题栏 */
    private TextView titleView;
    private TextView newestTab, hottestTab;
    /**
     * Separate adapters keep each sort's items, so switching tabs can show them before the reload.
     */
    StoreListAdapter newestAdapter, hottestAdapter;
    private MyLoadMoreGridView gridView;
    PullToRefreshView refreshView;
    ApiClient dataManager;
    private SearchDialog searchHelper;
    private AsyncTask loadTask;
}
