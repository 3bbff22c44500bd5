package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.ToastUtil;

/**
 * Sends a comment for the fragment's target and type in the background, then reports the result
 * with a toast. The submit button is disabled in onPreExecute and enabled again on both completion
 * and cancellation, so a second tap cannot start another request while one is running.
 */
final class SubmitCommentTask extends AsyncTask {
	SubmitCommentTask(CommentFragment commentFragment, String userIdValue, String commentText) {
		super();
		fragment = commentFragment;
		userId = userIdValue;
		content = commentText;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		// The target id and type are read from the fragment when the task runs, not when it is
		// created.
		return fragment.api.commentOnUser(userId, fragment.targetId, fragment.commentType, content);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		fragment.submitButton.setClickable(true);
		fragment.stopLoading();
	}

	@Override
	protected final void onPostExecute(Object result) {
		PageBean pageBean = (PageBean) result;
		super.onPostExecute(pageBean);
		fragment.stopLoading();
		fragment.submitButton.setClickable(true);
		// An index of 1 counts as success: the box is cleared and the list reloads to show the new
		// comment; any other index shows the text from the url field as the message.
		if (!isCancelled() && pageBean != null)
			if (pageBean.index == 1) {
				fragment.commentEdit.setText("");
				ToastUtil.show(fragment.hostActivity, R.string.comment_success);
				fragment.loadComments(fragment.targetId);
			} else {
				ToastUtil.show(fragment.hostActivity, pageBean.url);
			}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.submitButton.setClickable(false);
		fragment.startLoading();
	}

	final String userId;
	final String content;
	final CommentFragment fragment;
}
