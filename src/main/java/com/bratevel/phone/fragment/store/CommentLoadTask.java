package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.Comment;
import com.bratevel.phone.bean.CommentPageBean;
import com.bratevel.phone.util.DateUtil;

/**
 * Loads the comments for one book and shows the first one in the detail fragment's comment area.
 */
final class CommentLoadTask
  extends AsyncTask<Object, Integer, Object>
{
  final String bookId;
  final DetailFragment detail;
  
  CommentLoadTask(DetailFragment fragment, String bookId)
  {
    this.detail = fragment;
    this.bookId = bookId;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return this.detail.apiClient.getMagazineComments(this.bookId);
  }
  
  @Override
  protected final void onCancelled()
  {
    super.onCancelled();
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    CommentPageBean result = (CommentPageBean)resultObject;
    super.onPostExecute(result);
    if ((!isCancelled()) && (result != null)) {
      // A status of 1 marks a usable reply. Any other value shows the reply's error text in place
      // of a comment and hides the avatar, date and container.
      if (result.status == 1)
      {
        this.detail.tagList = result;
        // An empty list still counts as a good reply, so the "no comment" text is shown and the
        // comment widgets are hidden.
        if (result.comments.size() > 0)
        {
          Comment comment = (Comment)result.comments.get(0);
          this.detail.commentView.setText(comment.content);
          this.detail.commentUserView.setText(comment.userName + " " + DateUtil.formatTime(comment.time));
          // 0 is View.VISIBLE and 8 is View.GONE. The avatar is shown even when no image URL is
          // given, and then keeps whatever image it had before.
          this.detail.commentHeadView.setVisibility(0);
          if (!TextUtils.isEmpty(comment.picUrl)) {
            ImageHelper.displayImageIfEnabled(this.detail.commentHeadView, comment.picUrl);
          }
          this.detail.commentUserView.setVisibility(0);
          this.detail.moreCommentView.setVisibility(0);
        }
        else
        {
          this.detail.moreCommentView.setVisibility(8);
          this.detail.commentView.setText(R.string.nocomment);
          this.detail.commentHeadView.setVisibility(8);
          this.detail.commentUserView.setVisibility(8);
        }
      }
      else
      {
        this.detail.commentView.setText(result.error);
        this.detail.moreCommentView.setVisibility(8);
        this.detail.commentHeadView.setVisibility(8);
        this.detail.commentUserView.setVisibility(8);
      }
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
