/*
 * Background sync of the shelf with the server. It sends the brand and id of each locally grouped
 * magazine. Each newer issue returned is either recorded as the newest for its brand or queued for
 * download. It returns 1 only when the server reported at least one update, and the fragment
 * rebuilds its list only in that case.
 */
package com.bratevel.phone.fragment.bookself;

import android.os.AsyncTask;

import com.bratevel.common.task.DownloadStarter;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.util.UserInfoPrefs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SyncBooksTask extends AsyncTask
{
	final BookselfFragment fragment;

	SyncBooksTask(BookselfFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] parameters)
	{
		return this.syncBooksFromServer();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// syncBooksFromServer always returns a non-null Integer, so this cast holds.
		int syncResult = ((Integer) result).intValue();
		if (!this.isCancelled() && syncResult == 1)
		{
			this.fragment.refreshList();
		}
	}

	private Integer syncBooksFromServer()
	{
		int result = 0;
		try
		{
			JSONArray jsonArray = new JSONArray();
			List<ArticleFile> books = this.fragment.dataManager.listMagazinesGroupedBySuper();
			for (ArticleFile book : books)
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("brand_id", book.superId);
				jsonObject.put("id", book.id);
				jsonArray.put(jsonObject);
			}
			// With no local magazines, the server is not called and the result stays 0.
			if (jsonArray.length() != 0)
			{
				List<Issue> updateBooks = this.fragment.apiClient.getUpdateNews(jsonArray);
				if (updateBooks != null && !updateBooks.isEmpty())
				{
					result = 1;
					for (Issue book : updateBooks)
					{
						// An issue with readRight 1 for a user whose VIP status is not 1 is marked
						// pending and handed to DownloadStarter. Every other issue only updates
						// its brand's newest id.
						if ((book.readRight != 1) || UserInfoPrefs.getVipStatus(this.fragment.hostActivity) == 1)
						{
							this.fragment.dataManager.updateNewestMagId(book.superId, book.magazineId);
						}
						else
						{
							book.pendingDownload = 1;
							new DownloadStarter(this.fragment.hostActivity).startIssueDownload(book);
						}
					}
				}
			}
		}
		catch (Exception error)
		{
			// Any exception from the DAO, JSON building or API call reports 0, so the list is not
			// rebuilt.
			result = 0;
			error.printStackTrace();
		}
		return Integer.valueOf(result);
	}
}
