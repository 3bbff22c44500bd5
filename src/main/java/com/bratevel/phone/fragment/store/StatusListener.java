/*
 * Receives download callbacks and forwards only those for the fragment's current issue, matched by
 * its bare id or its "tw"-prefixed id, to the fragment's handler as runnables. Errors reset that
 * variant to 0, status changes refresh the whole download state, and status messages update
 * progress. Posting through the handler moves the UI work onto the handler's thread.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.common.task.ProgressListener;
import com.bratevel.phone.util.LogUtil;

final class StatusListener
  implements ProgressListener
{
  final DetailFragment fragment;
  
  StatusListener(DetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onLoadError(String key, String message)
  {
    // Keys of other issues and callbacks with no loaded issue are dropped.
    if ((this.fragment.issue != null) && ((this.fragment.issue.magazineId.equals(key)) || (("tw" + this.fragment.issue.magazineId).equals(key)))) {
      this.fragment.handler.post(new ResetStatusRunnable(this, key));
    }
  }
  
  @Override
  public final void onStatus(String key, int status)
  {
    // Every status is logged, including those for other issues.
    LogUtil.log("key:" + key + "   status:" + status);
    if ((this.fragment.issue != null) && ((this.fragment.issue.magazineId.equals(key)) || (("tw" + this.fragment.issue.magazineId).equals(key)))) {
      this.fragment.handler.post(new RefreshRunnable(this));
    }
  }
  
  @Override
  public final void onStatusMessage(String key, int status, String message)
  {
    if ((this.fragment.issue != null) && ((this.fragment.issue.magazineId.equals(key)) || (("tw" + this.fragment.issue.magazineId).equals(key)))) {
      this.fragment.handler.post(new ProgressRunnable(this, key, status));
    }
  }
}
