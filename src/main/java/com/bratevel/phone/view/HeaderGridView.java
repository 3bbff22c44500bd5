/*
 * A GridView that wraps its adapter in a HeaderAdapter when header views exist, and passes that
 * adapter the current column count after each measure. It also listens to its own scrolling to
 * remember the item total and to clear the hasMore flag once the last item is in view.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView implements AbsListView.OnScrollListener {

    // 子视图裁剪始终关闭，忽略外部设置
    @Override
    public void setClipChildren(boolean clipChildren) {
    }

    private ArrayList headerViews = new ArrayList();

    private boolean hasMore = true;
    private int totalItemCount;
    private HeaderScrollCallback scrollCallback;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        super.setClipChildren(false);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(this);
    }

    /**
     * From Honeycomb on, getNumColumns is used. Earlier versions estimate columns from the first
     * child's width, for example 720 / 240 = 3, defaulting to 2 without a measured child and to -1
     * when the estimate is 0 or less.
     */
    private int getColumnCount() {
        int columns = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            columns = getNumColumns();
        } else {
            if (getChildCount() > 0) {
                int childWidth = getChildAt(0).getMeasuredWidth();
                if (childWidth > 0) {
                    columns = getWidth() / childWidth;
                }
            }
            if (columns <= 0)
                columns = -1;
        }
        return columns;
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid knows its real column count only after measuring, so the count is forwarded to
        // the HeaderAdapter after super.onMeasure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).setNumColumns(getColumnCount());
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs on scroll state changes while the last item is visible; it needs a callback set,
        // and it flips hasMore to false.
        if (scrollCallback != null && hasMore && getLastVisiblePosition() == totalItemCount - 1) {
            hasMore = false;
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (headerViews.size() > 0) {
            HeaderAdapter headerAdapter = new HeaderAdapter(headerViews, adapter);

            int columns = getColumnCount();

            // Counts of 1 or less, including -1, are not passed here; onMeasure passes the count
            // later.
            if (columns > 1) {
                headerAdapter.setNumColumns(columns);
            }

            super.setAdapter(headerAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }
}
