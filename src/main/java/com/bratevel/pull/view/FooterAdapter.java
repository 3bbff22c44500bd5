/*
 * Base adapter for a ListView or GridView inside PullToRefreshView that pads the data rows with
 * filler cells and ends with one footer cell. Subclasses build data rows in getDataView and turn
 * filler cells into their final form in wrapFooterView. getCount adds the padding and footer slots
 * to getDataCount. getView sends each position to the footer, to a data view, or to a wrapped
 * filler view. The footer view exists only after setFooterEnabled(true) has inflated it, even
 * though the footer flag starts out true.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bratevel.pull_library.LayoutIds;

import java.util.List;

/**
 * <p>
 * 作为用于{@link PullToRefreshView 下拉刷新}
 * 的ListView或GridView的adapter的基类，其内部封装了本项目提供的上拉加载功能；
 * 
 * <p>
 * 子类只需要覆盖并实现{@link #getDataCount()}及{@link #getDataView(int, View, boolean)}
 * 来管理普通数据列表项即可
 * <p>
 * 上拉加载功能默认启用，您可以通过方法{@link #setFooterEnabled(boolean)}来关闭它
 * 
 */
public abstract class FooterAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * Starts true, but footerView stays null until setFooterEnabled(true) runs, so getView returns
	 * the footer only after that call; getCount adds the padding slots either way.
	 */
	private boolean footerEnabled = true;
	private Context context;
	private List items;
	private View footerView;

	/**
	 * The context is kept so that setFooterEnabled can inflate the footer layout later.
	 */
	public FooterAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
	}
	
	/**
	 * <p>
	 * 返回普通数据的列表项个数
	 * 
	 * 
	 */
	public int getDataCount() {
		// A null list counts as zero rows, so getCount and getView work before setItems is first
		// called.
		return items == null ? 0 : items.size();
	}
	
	/**
	 * <p>
	 * 获取对应这个普通数据列表项的view
	 * <p>
	 * 用法与adapter的getView()方法完全相同
	 * 
	 * 
	 * @param position
	 *            被选列表项的位置
	 * 
	 * @param convertView
	 *            被选列表项的view，参见adapter的getView()方法中的描述
	 * 
	 * @param isUseable
	 *            指明convertView是否可复用的。convertView为空或为footerView时为false，
	 *            此时不可复用，子类需要重新获得view。当为true时，表明这个convertView是对上一个普通数据列表项的view，
	 *            可以直接使用
	 * 
	 * @return view
	 */
	public abstract View getDataView(int position, View convertView,
			boolean isUseable);
	
	/**
	 * <p>
	 * 当这个adapter需要显示普通的数据列表项，上拉加载功能启用，
	 * 并且列表项不够数而被补空时，则当position大于getDataCount()-1时，
	 * 调用这个方法来得到相应的view
	 * <p>
	 * 在此方法返回的view不会被这个adapter管理，子类需要自行管理这个view
	 * 
	 * 
	 * @param convertView
	 *            被选列表项的view，参见adapter的getView()方法
	 * 
	 * @return view 一个view
	 */
	public abstract View wrapFooterView(View convertView);

	/**
	 * 在需要更新相关的内部数据及界面的情况下，必须调用此方法
	 * 
	 * @param list
	 */
	public final void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	public final void setFooterEnabled(boolean enabled) {
		this.footerEnabled = enabled;
		// The footer is inflated only once; turning the flag off keeps the view, so enabling it
		// again reuses the same footer.
		if (this.footerEnabled && this.footerView == null) {
			this.footerView = LayoutInflater.from(context).inflate(LayoutIds.footerLayout, null);
		}
	}

	public final void addItems(List list) {
		// Appends to the list object that setItems stored, so the caller's list changes in place.
		this.items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = getDataCount();
		if (footerEnabled) {
			// Pads the data to a multiple of three and adds one footer slot. With 7 rows: 7%3=1,
			// so 3-1=2 fillers plus 1 footer gives 10. With 9 rows the zero branch gives 0+1, so
			// 10. With 0 rows the result is 1.
			int numColumns = 3;
			if(count% numColumns == 0){
				numColumns = 0;
			}
			numColumns = numColumns - count% 3;
			numColumns++;
			count = count + numColumns;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below getDataCount(), because filler and footer slots have no
		// list entry.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last slot reported by getCount is the footer, which gets a fixed-width, wrap-content
		// layout every time it is returned.
		if (footerEnabled && footerView != null
				&& position == getCount() - 1) {
			AbsListView.LayoutParams l = new AbsListView.LayoutParams(720,AbsListView.LayoutParams.WRAP_CONTENT);
			footerView.setLayoutParams(l);
			return footerView;
		} else {
			// A recycled footer must not be reused as a data row, so isUseable is false for it as
			// well as for null.
			boolean isUseable = convertView != null
					&& convertView != footerView;
			convertView = getDataView(position, convertView, isUseable);
			// Slots between the last data row and the footer are fillers: getDataView still
			// receives these positions, at or past getDataCount(), and must tolerate them before
			// wrapFooterView transforms the result.
			if (position > getDataCount() - 1 ) {
				convertView = wrapFooterView(convertView);
			}
			return convertView;
		}
	}

}
