package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.Comment;
import com.bratevel.phone.bean.CommentPageBean;
import com.bratevel.phone.util.DateUtil;

/**
 * Loads the comments for one issue and shows the first one in the detail fragment's comment area.
 */
final class CommentLoadTask
  extends AsyncTask<Object, Integer, Object>
{
  final String magazineId;
  final DetailFragment detail;
  
  CommentLoadTask(DetailFragment fragment, String magazineId)
  {
    this.detail = fragment;
    this.magazineId = magazineId;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return this.detail.apiClient.getMagazineComments(this.magazineId);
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
        this.detail.commentPage = result;
        // An empty list still counts as a good reply, so the "no comment" text is shown and the
        // comment widgets are hidden.
        if (result.comments.size() > 0)
        {
          Comment comment = (Comment)result.comments.get(0);
          this.detail.commentView.setText(comment.content);
          this.detail.commentUserView.setText(comment.userName + " " + DateUtil.formatTime(comment.time));
          // The avatar is shown even when no image URL is given, and then keeps whatever image it
          // had before.
          this.detail.commentHeadView.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(comment.picUrl)) {
            ImageHelper.displayImageIfEnabled(this.detail.commentHeadView, comment.picUrl);
          }
          this.detail.commentUserView.setVisibility(View.VISIBLE);
          this.detail.moreCommentView.setVisibility(View.VISIBLE);
        }
        else
        {
          this.detail.moreCommentView.setVisibility(View.GONE);
          this.detail.commentView.setText(R.string.nocomment);
          this.detail.commentHeadView.setVisibility(View.GONE);
          this.detail.commentUserView.setVisibility(View.GONE);
        }
      }
      else
      {
        this.detail.commentView.setText(result.error);
        this.detail.moreCommentView.setVisibility(View.GONE);
        this.detail.commentHeadView.setVisibility(View.GONE);
        this.detail.commentUserView.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
