/*
 * Callbacks for a feed load: start, loaded bean, or cancellation.
 */
package com.bratevel.common.loader;

import com.bratevel.phone.bean.ArticleFeedBean;

public interface LoadListener {
	void onLoadStart();
	void onLoadSuccess(ArticleFeedBean bean);
	void onLoadCancel();
}
