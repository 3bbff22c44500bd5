/*
 * Backs the bookmark list: setMarks filters and stores the marks, and getView fills each row. A
 * thumbnail comes from markRenderer's cache, or a load starts with the row's ImageView as extra;
 * updateBitmap later puts a bitmap into such a view. Both filtering and labels read muPdfCore's
 * display page count.
 */
package com.bratevel.pdfreadlib.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.pdfreadlib.ActivityLayoutRes;
import com.bratevel.pdfreadlib.StringRes;
import com.bratevel.pdfreadlib.ViewIdRes;
import com.bratevel.pdfreadlib.bookmark.BookmarkBean;
import com.bratevel.pdfreadlib.render.page.PageBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists bookmarks with a page label, a note and a thumbnail from markRenderer.
 */
public final class MarkListAdapter extends BaseAdapter {

    final MuPDFActivity activity;
    /**
     * Null until setMarks is first called, and getCount treats null as empty.
     */
    private List<BookmarkBean> items;
    private String logTag = "MarkAdapter";

    public MarkListAdapter(MuPDFActivity activity) {
        this.activity = activity;
    }

    private BookmarkBean getMark(int position) {
        return items.get(position);
    }

    /**
     * A null extra leaves everything unchanged. When extra is set, pageBitmap must be non-null
     * because it is logged before use.
     */
    public final void updateBitmap(PageBitmap pageBitmap, Object extra) {
        if (extra != null) {
            Log.d(logTag, "notifyLoadComplete ..bitmap == " + pageBitmap.getBitmap());
            Log.d(logTag, "notifyLoadComplete ..right == " + pageBitmap.getRight());
            ImageView imageView = (ImageView) extra;
            imageView.setImageBitmap(pageBitmap.getBitmap());
            imageView.invalidate();
        }
    }

    /**
     * Lists of zero or one item, and single-page mode, are stored unfiltered. muPdfCore is read
     * only for two or more items. The list passed in is itself changed and then kept, not copied.
     */
    public final void setMarks(List<BookmarkBean> items) {
        // 双页显示时同一屏的书签只保留一个
        if (items != null && items.size() > 1 && activity.muPdfCore.getDisplayPages() == 2) {
            List<BookmarkBean> copies = new ArrayList<BookmarkBean>();
            BookmarkBean previous = null;
            for (final BookmarkBean current :items) {
                if (previous == null) previous = current;
                else {
                    // Screen is (pageNum + 1) / 2 in integer division: pages 1 and 2 give 1, and
                    // pages 3 and 4 give 2. Only neighbours in list order are compared, so for the
                    // run 3, 4 the entry for page 4 is collected.
                    if ((previous.pageNum + 1) / 2 == (current.pageNum + 1) / 2) {
                        copies.add(current);
                    }
                    previous = current;
                }
            }
            // The collected entries are removed from the caller's own list.
            items.removeAll(copies);
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMark(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built once per new row and stored as the view's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(ActivityLayoutRes.markItem, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.titleView = ((TextView) convertView.findViewById(ViewIdRes.markPageText));
            viewHolder.noteView = ((TextView) convertView.findViewById(ViewIdRes.markNoteText));
            viewHolder.thumbView = ((ImageView) convertView.findViewById(ViewIdRes.markThumbImage));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BookmarkBean mark = getMark(position);
        int pageIndex = 0;
        // Two-page mode uses the same screen formula as setMarks. Page 3 becomes screen 2, and the
        // label adds 1, so it reads 第3页. Single-page mode uses pageNum directly.
        if (activity.muPdfCore.getDisplayPages() == 2) {
            pageIndex = (mark.pageNum + 1) / 2;
        } else {
            pageIndex = mark.pageNum;
        }

        viewHolder.titleView.setText("第" + (pageIndex + 1) + "页");

        if (TextUtils.isEmpty(mark.des)) {
            viewHolder.noteView.setText(activity.getString(StringRes.labelAddNote));
        } else {
            viewHolder.noteView.setVisibility(View.VISIBLE);
            viewHolder.noteView.setText(mark.des);
        }
        if (!TextUtils.isEmpty(mark.des)) {
            viewHolder.noteView.setText(mark.des);
        }

        // The cache and the load are both keyed by the screen index, not by mark.pageNum.
        PageBitmap pageBitmap = activity.markRenderer.getCached(pageIndex, false);
        if (pageBitmap == null) {
            Log.d(logTag, "getView loadBitmap pageNum = " + mark.pageNum);
            activity.markRenderer.load(pageIndex, viewHolder.thumbView);
        } else {
            updateBitmap(pageBitmap, viewHolder.thumbView);
        }

        // Listeners are recreated on each bind, so a recycled row never keeps the previous row's
        // page or bookmark.
        viewHolder.titleView.setOnClickListener(new PageClickListener(activity, pageIndex));
        viewHolder.thumbView.setOnClickListener(new PageClickListener(activity, pageIndex));
        viewHolder.noteView.setOnClickListener(new NoteClickListener(this, mark));
        return convertView;
    }
}
