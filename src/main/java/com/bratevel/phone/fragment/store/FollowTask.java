/*
 * Sends a follow or unfollow request in the background for the shown issue's series, with the
 * fragment's followMode. On success it sets the follow icon, shows a toast and sends a
 * follow_action broadcast. The icon is disabled and the loading indicator started before the
 * request runs.
 */
package com.bratevel.phone.fragment.store;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.ToastUtil;

final class FollowTask extends AsyncTask {
	final DetailFragment fragment;
	final String userId;

	FollowTask(DetailFragment fragment, String userId) {
		super();
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Reads issue and followMode on the background thread; toggleFollow sets both before
		// execute.
		return fragment.apiClient.followUser(userId, fragment.issue.superId,
				fragment.followMode);
	}

	@Override
	protected final void onPostExecute(Object o) {
		PageBean pagebean = (PageBean) o;
		super.onPostExecute(pagebean);
		// Re-enabled and loading stopped whatever the result; a cancelled task never gets here.
		fragment.followIcon.setClickable(true);
		fragment.stopLoading();
		if (!isCancelled() && pagebean != null) {
			// Index 1 means success; otherwise the url field holds the text shown in the toast.
			if (pagebean.index == 1) {
				if (fragment.followMode == 1) {
					fragment.followIcon.setSelected(true);
					ToastUtil.show(fragment.hostActivity, R.string.follow_success);
				} else {
					fragment.followIcon.setSelected(false);
					ToastUtil.show(fragment.hostActivity,
									R.string.cancel_follow_success);
				}
				Intent intent = new Intent("follow_action");
				fragment.hostActivity.sendBroadcast(intent);
			} else {
				Toast.makeText(fragment.hostActivity, pagebean.url, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.followIcon.setClickable(false);
		fragment.startLoading();
	}
}
