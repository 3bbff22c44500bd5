/*
 * Dispatches clicks on the detail page's views, by view id, to the fragment: toggling the intro,
 * opening comments or articles, going back, and toggling store, follow and share. Clicks on any
 * other id are ignored.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

final class DetailClickListener
  implements View.OnClickListener
{
  final DetailFragment detail;
  
  DetailClickListener(DetailFragment fragment)
  {
    this.detail = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.fr_detail_zhankai_tv:
      // The expand label and the intro text both toggle the same intro.
      DetailFragment.toggleIntro(this.detail);
      break;
    case R.id.fr_detail_jianjie_tv:
      DetailFragment.toggleIntro(this.detail);
      break;
    case R.id.fr_detail_more_comment_tv:
      if (this.detail.issue != null)
      {
        // Both comment views need a loaded issue; after the comments are opened, a comment reload
        // is requested.
        this.detail.openComments(this.detail.issue.magazineId);
        DetailFragment.requestCommentReload(this.detail);
      }
      break;
    case R.id.fr_detail_comment_ll:
      if (this.detail.issue != null)
      {
        this.detail.openComments(this.detail.issue.magazineId);
        DetailFragment.requestCommentReload(this.detail);
      }
      break;
    case R.id.at_detail_more_tv:
      if (this.detail.issue != null) {
        // Opening articles also needs a loaded issue.
        this.detail.openArticles(this.detail.issue.magazineId);
      }
      break;
    case R.id.title_left_iv:
      this.detail.onBack();
      break;
    case R.id.at_detail_store_iv:
      DetailFragment.toggleStore(this.detail);
      break;
    case R.id.at_detail_follow_iv:
      DetailFragment.toggleFollow(this.detail);
      break;
    case R.id.at_detail_share_iv:
      DetailFragment.share(this.detail);
      break;
    default:
      break;
    }
  }
}
