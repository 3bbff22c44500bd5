/*
 * Loads back issues for DetailFragment. Mode 0 fetches the first page by series id and replaces
 * the list; any other mode fetches a next-page URL and appends. The fragment's loading flag is
 * true from onPreExecute until the task finishes or is cancelled, and each result is stored in
 * fragment.pageBean.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.bratevel.phone.bean.PageBean;

final class PageLoadTask extends AsyncTask {
	final DetailFragment fragment;
	final int loadMode;
	final String argument;

	PageLoadTask(DetailFragment fragment, int loadMode, String argument) {
		super();
		this.fragment = fragment;
		this.loadMode = loadMode;
		this.argument = argument;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Object result = null;
		if (loadMode == 0) {
			result = fragment.apiClient.loadOverdueMagazines(argument);
		} else {
			result = fragment.apiClient.fetchUrlResult(argument);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object o) {
		PageBean pagebean = (PageBean) o;
		super.onPostExecute(pagebean);
		// Cleared before the result checks, so a finished task always releases the flag.
		fragment.loading = false;
		if (!isCancelled() && pagebean != null) {
			fragment.pageBean = pagebean;
			// Index 1 means a usable page. A failed first page hides the back-issue section, while
			// a failed later page leaves the list untouched.
			if (pagebean.index == 1) {
				if (loadMode == 0) {
					fragment.overdueAdapter.setItems(fragment.pageBean.list);
					// The section is made visible only when the first page has items; an empty
					// page leaves its visibility as it was.
					if (fragment.pageBean.list != null
							&& !fragment.pageBean.list.isEmpty()) {
						DetailFragment.setOverdueVisibility(fragment, View.VISIBLE);
					}
				} else {
					fragment.overdueAdapter.addItems(fragment.pageBean.list);
				}

				if (!TextUtils.isEmpty(fragment.pageBean.title)) {
				}
			} else {
				if (loadMode == 0) {
					DetailFragment.setOverdueVisibility(fragment, View.GONE);
				}
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.loading = true;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		fragment.loading = false;
	}
}
