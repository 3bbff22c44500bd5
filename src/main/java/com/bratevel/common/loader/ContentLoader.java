/*
 * Starts one LoadTask per request, cancelling any earlier task first; report passes a path and
 * gs() to AndroidCode's op.
 */
package com.bratevel.common.loader;

import android.os.AsyncTask;

import com.android.dooland.AndroidCode;
import com.bratevel.phone.api.ApiClient;

public final class ContentLoader {
	
	private AsyncTask loadTask;
	
	public void load(LoadListener listener,ApiClient apiClient,String id) {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
		loadTask = new LoadTask(this,listener, apiClient,id);
		loadTask.execute();
	}
	
	
	public static void report(String reportFile){
		AndroidCode androidCode = AndroidCode.getInstance();
		androidCode.op(reportFile, androidCode.gs());
		
	}
	
}
