/*
 * Empty abstract BaseAdapter subclass; subclasses implement every adapter method themselves.
 */
package com.bratevel.phone.adapter;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
}
