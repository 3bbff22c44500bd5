/*
 * Loads a book's feed index in the background, unpacking the book's local archive when no index
 * exists yet. It reports start and result to the listener on the UI thread.
 */
package com.bratevel.common.loader;

import android.os.AsyncTask;
import android.util.Log;

import com.bratevel.common.file.ZipUtil;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.ArticleFeedBean;
import com.bratevel.phone.util.FileUtil;

final class LoadTask extends AsyncTask{

	final ContentLoader owner;
	
	final LoadListener listener;
	
	final ApiClient repository;
	
	final String bookId;

	LoadTask(ContentLoader owner,LoadListener mListener, ApiClient mApiClient,String id) {
		this.owner = owner;
		listener = mListener;
		repository = mApiClient;
		bookId = id;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A first hit returns at once; otherwise the archive named tw plus the id is reported,
		// unzipped and read again, with one more round when that still yields nothing.
		ArticleFeedBean bean = ApiClient.loadLocalIndex(bookId);

		if (bean == null) {

			String path = FileUtil
					.getFilePath("tw" + bookId);
			ContentLoader.report(path);
			String zipPath = FileUtil
					.getUnzipPath("tw" + bookId);
			// unzip returning 1 sets flag, which is only logged.
			boolean flag = ZipUtil.unzip(path, zipPath, bookId) == 1;
			Log.e("msg", "flag..." + flag);
			bean = ApiClient.loadLocalIndex(bookId);
			
			
			// 如果还未获得本地，解压后获得内容
			if (bean == null) {
				ContentLoader.report(path);
				flag = ZipUtil.unzip(path, zipPath, bookId) == 1;
				Log.e("msg", "flag..." + flag);
				bean = ApiClient.loadLocalIndex(bookId);
			}
			
			ContentLoader.report(path);
		}
		// Null when no attempt produced an index, in which case onLoadSuccess receives null.
		return bean;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		if (isCancelled()) {
			if (listener != null) {
				listener.onLoadCancel();
			}
		} else {
			if (listener != null) {
				listener.onLoadSuccess((ArticleFeedBean)obj);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onLoadStart();
		}
	}
}
