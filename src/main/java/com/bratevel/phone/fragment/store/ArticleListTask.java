package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.ArticlePageBean;

import java.util.ArrayList;

/**
 * Loads the article list of one issue; a result status of 1 shows the list, any other hides the
 * article section.
 */
final class ArticleListTask extends AsyncTask {
	final DetailFragment fragment;
	final String magazineId;

	ArticleListTask(DetailFragment fragment, String magazineId) {
		super();
		this.fragment = fragment;
		this.magazineId = magazineId;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fragment.apiClient.loadArticles(magazineId, true);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArticlePageBean item = (ArticlePageBean) result;
		super.onPostExecute(item);
		// A null result leaves the section exactly as it was.
		if (!isCancelled() && item != null) {
			if (item.status == 1) {
				DetailFragment.showArticles(fragment, (ArrayList) item.articles);
			} else {
				DetailFragment.hideArticleSection(fragment);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
