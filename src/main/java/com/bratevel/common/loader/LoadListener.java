package com.bratevel.common.loader;

import com.bratevel.phone.bean.ColumnBean;

/**
 * Callbacks come on the main thread: start first, then either success (bean may be null) or
 * cancel.
 */
public interface LoadListener {
	void onLoadStart();
	void onLoadSuccess(ColumnBean bean);
	void onLoadCancel();
}
