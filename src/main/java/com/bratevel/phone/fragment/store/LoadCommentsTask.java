/*
 * Fetches the comment page in the background and shows the result in the fragment's count label,
 * no-comment label and adapter. The loading indicator starts in onPreExecute and stops on both
 * completion and cancellation.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.view.View;

import com.bratevel.phone.bean.CommentPageBean;

final class LoadCommentsTask extends AsyncTask {
	LoadCommentsTask(CommentFragment commentFragment, String strId) {
		super();
		fragment = commentFragment;
		id = strId;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		// The type "mag" selects the magazine comments request; any other type selects the book
		// request.
		if (fragment.commentType.equals("mag")) {
			return fragment.api.getMagazineComments(id);
		} else {
			return fragment.api.getBookComments(id);
		}
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		fragment.stopLoading();
	}

	@Override
	protected final void onPostExecute(Object result) {
		CommentPageBean commentPage = (CommentPageBean) result;
		super.onPostExecute(commentPage);
		fragment.stopLoading();
		// A cancelled task or a null page leaves the views unchanged.
		if (!isCancelled() && commentPage != null)
			if (commentPage.status == 1) {
				// Only this branch replaces the adapter's list; with three comments the count
				// label reads "3" followed by its fixed suffix.
				int count = commentPage.comments.size();
				if (count > 0) {
					fragment.noCommentView.setVisibility(View.INVISIBLE);
					fragment.commentCountView.setVisibility(View.VISIBLE);
					fragment.commentCountView.setText(count + "评论");
					CommentAdapter commentAdapter = fragment.commentAdapter;
					commentAdapter.comments = commentPage.comments;
					commentAdapter.notifyDataSetChanged();
				} else {
					// An empty page or a status other than 1 shows the no-comment label and
					// removes the count label from the layout.
					fragment.noCommentView.setVisibility(View.VISIBLE);
					fragment.commentCountView.setVisibility(View.GONE);
				}
			} else {
				fragment.noCommentView.setVisibility(View.VISIBLE);
				fragment.commentCountView.setVisibility(View.GONE);
			}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.startLoading();
	}

	final String id;
	final CommentFragment fragment;
}
