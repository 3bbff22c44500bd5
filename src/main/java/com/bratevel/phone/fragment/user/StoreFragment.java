/*
 * Lists the current user's locally stored books and magazines with pull-to-refresh. LoadBooksTask
 * loads the list and DeleteBookTask deletes single items. refreshIfReady plays the pull animation
 * only when visibleFlag and needsRefresh are both set and the views exist. needsRefresh is set by
 * a non-quiet load, or by GlobalFlags.refreshPending when the fragment is shown again. Each kind
 * of task lives in one field and is cancelled before a new one starts and in onDestroy.
 */
package com.bratevel.phone.fragment.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.util.GlobalFlags;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;

public final class StoreFragment extends BaseFragment {

    PullToRefreshView refreshView;

    private MyLoadMoreListView listView;

    StoreAdapter bookAdapter;

    private ApiClient accountManager;

    MagazineDao bookRepository;

    /**
     * Set when a refresh is wanted and cleared once refreshIfReady plays the animation.
     */
    boolean needsRefresh;

    private boolean visibleFlag;

    String currentUser;

    /**
     * Kept across view recreation so onViewCreated can refill the adapter without reloading.
     */
    List bookList;

    private AsyncTask loadTask;

    AsyncTask deleteTask;

    public StoreFragment() {
        super();
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_store, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        refreshView.setRefreshListener(new StoreRefreshListener(this));
        refreshView.finishLoadMore("");

        listView = (MyLoadMoreListView) findViewById(R.id.fr_store_lv);
        bookAdapter = new StoreAdapter(this, hostActivity);
        listView.setAdapter(bookAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only when there is no earlier list does a non-quiet load run, and when it ends it asks
        // for a refresh animation.
        if (bookList != null) {
            bookAdapter.setItems(bookList);
        } else {
            loadBooks(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A pending global request is taken over here and the global flag is reset, so it is
            // consumed once.
            if (GlobalFlags.refreshPending) {
                needsRefresh = true;
                GlobalFlags.refreshPending = false;
            }
            refreshIfReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = ApiClient.getInstance(hostActivity);
        currentUser = UserInfoPrefs.getUserId(hostActivity);
        bookRepository = MagazineDao.getInstance();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Remembers the visibility for refreshIfReady, which may then play a refresh that was
        // waiting for the page to become visible.
        visibleFlag = isVisibleToUser;
        refreshIfReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoadTask();
        cancelDeleteTask();
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    final void cancelDeleteTask() {
        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        deleteTask = null;
    }

    void deleteBook(BookItem book) {
        cancelDeleteTask();
        deleteTask = new DeleteBookTask(this, book);
        deleteTask.execute();
    }

    void loadBooks(boolean quiet) {
        cancelLoadTask();
        loadTask = new LoadBooksTask(this, quiet);
        loadTask.execute();
    }

    final void refreshIfReady() {
        // listView is null until initViews, so an early call from setUserVisibleHint is skipped
        // and needsRefresh stays set for a later call.
        if (visibleFlag && needsRefresh && listView != null) {
            refreshView.animateToHeadHeight();
            needsRefresh = false;
        }
    }
}
