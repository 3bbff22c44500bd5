/*
 * Fetches a book's comments in the background and shows only the first one in the detail
 * fragment's comment header: its text, the user name with the formatted time, and the avatar. When
 * there are no comments or the status is an error, it hides the avatar, the user line and the
 * more-comments link. Each run is started by fragment.loadComments, which first cancels any
 * earlier comment task.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.Comment;
import com.bratevel.phone.bean.CommentPageBean;
import com.bratevel.phone.util.DateUtil;

final class BookCommentLoadTask extends AsyncTask {
    final BookDetailFragment fragment;
    final String commentBookId;

    BookCommentLoadTask(BookDetailFragment fragment, String bookId) {
    	this.fragment = fragment;
    	commentBookId = bookId;
    }
    
    @Override
    protected final Object doInBackground(Object[] objects) {
        return fragment.bookService.getBookComments(commentBookId);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object o) {
        CommentPageBean commentPage = (CommentPageBean) o;
        super.onPostExecute(commentPage);
        // The views change only when the task was not cancelled and a page came back. A null page
        // leaves the header as it was.
        if (!isCancelled() && commentPage != null) {
            // A status of 1 means the request succeeded; any other value shows the returned error
            // as a message.
            if (commentPage.status == 1) {
                // Only the first comment is shown here. The full list opens from moreCommentText
                // or the comment layout through BookDetailClickListener.
                if (commentPage.comments.size() > 0) {
                    Comment comment = (Comment) commentPage.comments.get(0);
                    fragment.commentContentText.setText(comment.content);
                    fragment.commentUserText.setText(comment.userName + " " + DateUtil.format(comment.time));
                    fragment.commentHeadImage.setVisibility(View.VISIBLE);
                    // The avatar is loaded only when picUrl is non-empty. The view is made visible
                    // either way.
                    if (!TextUtils.isEmpty(comment.picUrl)) {
                        ImageHelper.displayImageIfEnabled(fragment.commentHeadImage, comment.picUrl); // 加载头像
                    }

                    fragment.moreCommentText.setVisibility(View.VISIBLE);
                    fragment.commentUserText.setVisibility(View.VISIBLE);
                } else {
                    fragment.moreCommentText.setVisibility(View.GONE);
                    // An empty list shows the no-comment string resource in place of a comment.
                    fragment.commentContentText.setText(R.string.nocomment);
                    fragment.commentHeadImage.setVisibility(View.GONE);
                    fragment.commentUserText.setVisibility(View.GONE);
                }
            } else {
                fragment.commentContentText.setText(commentPage.error);
                fragment.moreCommentText.setVisibility(View.GONE);
                fragment.commentHeadImage.setVisibility(View.GONE);
                fragment.commentUserText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
