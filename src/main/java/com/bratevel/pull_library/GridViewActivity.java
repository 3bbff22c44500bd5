/*
 * Screen with one load-more grid inside a pull-to-refresh view. GridRefreshListener answers pulls
 * and load requests by posting delayed tasks to this activity's handler. Those tasks reach adapter
 * and refreshView through this activity's package fields.
 */
package com.bratevel.pull_library;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

public class GridViewActivity extends Activity {
    PullToRefreshView refreshView; //下拉整体控件
    MyLoadMoreGridView gridView;
    GridAdapter adapter;
    Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.gridViewLayout);
        gridView=(MyLoadMoreGridView)findViewById(ViewIds.gridView);
        adapter=new GridAdapter(this);
        gridView.setAdapter(adapter);

        refreshView=(PullToRefreshView)findViewById(ViewIds.gridPullToRefresh);
        // Both fields are assigned before the listener is set, so any task it posts finds adapter
        // and refreshView ready.
        refreshView.setRefreshListener(new GridRefreshListener(this));
        refreshView.finishLoadMore("==>?");
    }
}
