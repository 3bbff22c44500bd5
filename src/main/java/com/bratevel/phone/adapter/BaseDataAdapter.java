/*
 * Generic list adapter base that holds a raw item list, a Context and a LayoutInflater for
 * subclasses; subclasses still supply getView, and each item id is simply its position.
 */
package com.bratevel.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter extends BaseAdapter {

    private List items;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseDataAdapter(Context ctx) {
        super();
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Stores the caller's list itself rather than a copy, then refreshes any attached views.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last given to setItems, so that list must be non-null and must support
     * addAll.
     */
    public final void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public final List getItems() {
        return items;
    }

    protected final LayoutInflater getInflater() {
        return inflater;
    }

    public final Context getContext() {
        return context;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

}
