/*
 * Shows a list, filled through BuyAdapter, in a PopupWindow dropped below an anchor view. The
 * constructor hands this window to both the adapter and the dismiss listener. The showing flag is
 * set by showAsDropDown and cleared only by the static resetShowing, which always returns false.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.PriceBean;
import com.bratevel.phone.view.OpenListView;

import java.util.List;

public class BuyPopupWindow {

	private PopupWindow popupWindow;
	private BuyAdapter adapter;
	LayoutInflater inflater;
	Handler handler = new Handler();
	private View contentView;
	private OpenListView listView;
	boolean showing;

	public BuyPopupWindow(Context context) {
		popupWindow = new PopupWindow(context);
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.view_buy_popu, null);
		listView = (OpenListView) contentView.findViewById(R.id.view_buy_lv);
		adapter = new BuyAdapter(this);
		listView.setAdapter(adapter);
		popupWindow.setContentView(contentView);
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new BuyDismissListener(this));
	}

	static boolean resetShowing(BuyPopupWindow window) {
		window.showing = false;
		return false;
	}

	public final void setData(List data) {
		BuyAdapter.setItems(adapter, data);
	}

	/**
	 * Guarded by showing, so a call before showAsDropDown, or after resetShowing has run, does
	 * nothing.
	 */
	public final void dismiss() {
		if (showing) {
			popupWindow.dismiss();
		}
	}

	public final boolean isShowing() {
		return showing;
	}

	public final void showAsDropDown(View anchor) {
		// The list is made 5 px narrower than the anchor and the popup shifts 2 px left; e.g. a
		// 300 px anchor gives a 295 px list.
		listView.getLayoutParams().width = anchor.getWidth() - 5;
		popupWindow.showAsDropDown(anchor, -2, 0);
		showing = true;
	}

	/**
	 * Closes the popup whatever item was picked; subclasses can override this to act on the chosen
	 * bean and index.
	 */
	protected void onItemSelected(PriceBean bean, int index) {
		popupWindow.dismiss();
	}
}
