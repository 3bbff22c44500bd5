package com.bratevel.phone.fragment.store;

import android.text.TextUtils;

import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.ActionCallback;

/**
 * Handles the buy, download and tw-download buttons, moving a record through its download states.
 */
final class DetailActionCallback
  implements ActionCallback
{
  final DetailFragment detail;
  
  DetailActionCallback(DetailFragment fragment)
  {
    this.detail = fragment;
  }
  
  @Override
  public final void onBuyNowClick()
  {
    if (this.detail.detail != null) {
      // An empty user id means no one is logged in, so the user is asked to log in before buying.
      if (TextUtils.isEmpty(UserInfoPrefs.getUserId(this.detail.hostActivity))) {
        this.detail.promptLogin();
      } else if (!this.detail.buyer.isRunning()) {
        this.detail.buyer.start(this.detail.statusView.getState());
      }
    }
  }
  
  @Override
  public final void onYuanbanClick()
  {
    if (this.detail.detail != null)
    {
      // A page of -1, like a missing record, means this variant has not been added yet.
      if ((this.detail.bookRecord != null) && (this.detail.bookRecord.page != -1))
      {
        // States as used here: 1 and 3 resume the download and go to 0, 0 pauses and goes to
        // nextStatus(), and 2 opens the file. Any other value does nothing.
        if (this.detail.bookRecord.page == 1)
        {
          this.detail.statusView.setState(0, false);
          // The view, the in-memory record, the repository and the stored state are all updated
          // together so they stay in step.
          this.detail.bookRecord.page = 0;
          this.detail.downloadRepository.startDownload(this.detail.bookRecord.issueId);
          this.detail.downloadStarter.updateState(this.detail.bookRecord.issueId, 0, false);
        }
        else if (this.detail.bookRecord.page == 0)
        {
          int status = this.detail.nextStatus();
          this.detail.statusView.setState(status, false);
          this.detail.bookRecord.page = status;
          this.detail.downloadRepository.pauseDownload(this.detail.bookRecord.issueId);
          this.detail.downloadStarter.updateState(this.detail.bookRecord.issueId, status, false);
        }
        else if (this.detail.bookRecord.page == 3)
        {
          this.detail.statusView.setState(0, false);
          this.detail.bookRecord.page = 0;
          this.detail.downloadRepository.startDownload(this.detail.bookRecord.issueId);
          this.detail.downloadStarter.updateState(this.detail.bookRecord.issueId, 0, false);
        }
        else if (this.detail.bookRecord.page == 2)
        {
          // A readMode of 1 is passed to the reader as true.
          BratevelReader.openMagazine(this.detail.hostActivity, this.detail.bookRecord.issueId, this.detail.bookRecord.title, this.detail.bookRecord.filePath, "", this.detail.bookRecord.readMode == 1);
        }
      }
      else if (TextUtils.isEmpty(UserInfoPrefs.getUserId(this.detail.hostActivity)))
      {
        this.detail.promptLogin();
      }
      else
      {
        // Only a logged-in user can start a new download.
        this.detail.addDownload(this.detail.detail, false);
      }
    }
  }
  
  @Override
  public final void onTuwenClick()
  {
    if (this.detail.detail != null) {
      // This mirrors onDownloadClick but uses twPage and the "tw"-prefixed download key. The
      // stored state is still keyed by the plain issue id with the tw flag set.
      if ((this.detail.bookRecord != null) && (this.detail.bookRecord.twPage != -1))
      {
        if (this.detail.bookRecord.twPage == 1)
        {
          this.detail.statusView.setState(0, true);
          this.detail.downloadRepository.startDownload("tw" + this.detail.bookRecord.issueId);
          this.detail.bookRecord.twPage = 0;
          this.detail.downloadStarter.updateState(this.detail.bookRecord.issueId, 0, true);
        }
        else if (this.detail.bookRecord.twPage == 0)
        {
          int status = this.detail.nextStatus();
          this.detail.statusView.setState(status, true);
          this.detail.downloadRepository.pauseDownload("tw" + this.detail.bookRecord.issueId);
          this.detail.bookRecord.twPage = status;
          this.detail.downloadStarter.updateState(this.detail.bookRecord.issueId, status, true);
        }
        else if (this.detail.bookRecord.twPage == 3)
        {
          this.detail.statusView.setState(0, true);
          this.detail.downloadRepository.startDownload("tw" + this.detail.bookRecord.issueId);
          this.detail.bookRecord.twPage = 0;
          this.detail.downloadStarter.updateState(this.detail.bookRecord.issueId, 0, true);
        }
        else if (this.detail.bookRecord.twPage == 2)
        {
          ActivityLauncher.openMagazine(this.detail.hostActivity, this.detail.bookRecord.issueId, "", "");
        }
      }
      else if (TextUtils.isEmpty(UserInfoPrefs.getUserId(this.detail.hostActivity)))
      {
        this.detail.promptLogin();
      }
      else
      {
        this.detail.addDownload(this.detail.detail, true);
      }
    }
  }
}
