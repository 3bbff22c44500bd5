/*
 * Handles the buy, original-edition and tuwen buttons of the detail fragment's download layout,
 * and each handler does nothing without a loaded issue. The two download handlers read the local
 * record's state for their variant and pause, resume or open it. When there is no record or the
 * state is -1, they start a new download through DetailFragment.downloadIssue once a user id is
 * stored. Each state change updates the layout, the in-memory record, the task manager and the DAO
 * together, so the four stay in step.
 */
package com.bratevel.phone.fragment.store;

import android.text.TextUtils;

import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.ActionCallback;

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
    if (this.detail.issue != null) {
      // Buying needs a stored user id; an empty one shows the login prompt.
      if (TextUtils.isEmpty(UserInfoPrefs.getUserId(this.detail.hostActivity))) {
        this.detail.showLoginPrompt();
      } else if (!this.detail.buyPopup.isShowing()) {
        this.detail.buyPopup.showAsDropDown(this.detail.downloadLayout.getBuyNowView());
      }
    }
  }
  
  @Override
  public final void onYuanbanClick()
  {
    if (this.detail.issue != null)
    {
      // A state of -1, like a missing record, means this variant has not been added yet.
      if ((this.detail.localFile != null) && (this.detail.localFile.state != -1))
      {
        // States as used here: 1 and 3 pause the download and go to 0, 0 resumes it and goes to
        // getDownloadMode(), and 2 opens the file. Any other value does nothing.
        if (this.detail.localFile.state == 1)
        {
          this.detail.downloadLayout.updateDownloadState(0, false);
          this.detail.localFile.state = 0;
          // The bare id is the task key here, matching the key AddDownloadTask submits for the
          // original variant.
          this.detail.taskManager.cancel(this.detail.localFile.id);
          this.detail.magazineDao.updateOfflineState(this.detail.localFile.id, 0, false);
        }
        else if (this.detail.localFile.state == 0)
        {
          int status = this.detail.getDownloadMode();
          this.detail.downloadLayout.updateDownloadState(status, false);
          this.detail.localFile.state = status;
          // Resumed after the state is stored, so a quick finish is not overwritten.
          this.detail.magazineDao.updateOfflineState(this.detail.localFile.id, status, false);
          this.detail.taskManager.resume(this.detail.localFile.id);
        }
        else if (this.detail.localFile.state == 3)
        {
          this.detail.downloadLayout.updateDownloadState(0, false);
          this.detail.localFile.state = 0;
          this.detail.taskManager.cancel(this.detail.localFile.id);
          this.detail.magazineDao.updateOfflineState(this.detail.localFile.id, 0, false);
        }
        else if (this.detail.localFile.state == 2)
        {
          // The final argument enables tuwen reading only when twRead is 1.
          BratevelReader.openMagazine(this.detail.hostActivity, this.detail.localFile.id, this.detail.localFile.title, this.detail.localFile.path, "", this.detail.localFile.twRead == 1);
        }
      }
      else if (TextUtils.isEmpty(UserInfoPrefs.getUserId(this.detail.hostActivity)))
      {
        this.detail.showLoginPrompt();
      }
      else
      {
        // With no record or a state of -1, a logged-in user starts a fresh original download.
        DetailFragment.downloadIssue(this.detail, this.detail.issue, false);
      }
    }
  }
  
  @Override
  public final void onTuwenClick()
  {
    if (this.detail.issue != null) {
      // This mirrors onYuanbanClick but uses tuwenState and the "tw"-prefixed download key. The
      // stored state is still keyed by the plain issue id with the tw flag set.
      if ((this.detail.localFile != null) && (this.detail.localFile.tuwenState != -1))
      {
        if (this.detail.localFile.tuwenState == 1)
        {
          this.detail.downloadLayout.updateDownloadState(0, true);
          this.detail.taskManager.cancel("tw" + this.detail.localFile.id);
          this.detail.localFile.tuwenState = 0;
          this.detail.magazineDao.updateOfflineState(this.detail.localFile.id, 0, true);
        }
        else if (this.detail.localFile.tuwenState == 0)
        {
          int status = this.detail.getDownloadMode();
          this.detail.downloadLayout.updateDownloadState(status, true);
          this.detail.localFile.tuwenState = status;
          this.detail.magazineDao.updateOfflineState(this.detail.localFile.id, status, true);
          this.detail.taskManager.resume("tw" + this.detail.localFile.id);
        }
        else if (this.detail.localFile.tuwenState == 3)
        {
          this.detail.downloadLayout.updateDownloadState(0, true);
          this.detail.taskManager.cancel("tw" + this.detail.localFile.id);
          this.detail.localFile.tuwenState = 0;
          this.detail.magazineDao.updateOfflineState(this.detail.localFile.id, 0, true);
        }
        else if (this.detail.localFile.tuwenState == 2)
        {
          // The tuwen variant opens through ActivityLauncher rather than the PDF reader, with
          // empty extra arguments.
          ActivityLauncher.openMagazine(this.detail.hostActivity, this.detail.localFile.id, "", "");
        }
      }
      else if (TextUtils.isEmpty(UserInfoPrefs.getUserId(this.detail.hostActivity)))
      {
        this.detail.showLoginPrompt();
      }
      else
      {
        // Same fresh-start path as the original variant, with the tw flag set.
        DetailFragment.downloadIssue(this.detail, this.detail.issue, true);
      }
    }
  }
}
