/*
 * Runs on the fragment's handler to show a download progress value for one variant: keys starting
 * with "tw" update the tuwen progress, and any other key updates the original.
 */
package com.bratevel.phone.fragment.store;

final class ProgressRunnable
  implements Runnable
{
  final StatusListener listener;
  final String key;
  final int status;
  
  ProgressRunnable(StatusListener listener, String key, int status)
  {
    this.listener = listener;
    this.key = key;
    this.status = status;
  }
  
  @Override
  public final void run()
  {
    if (this.key.startsWith("tw")) {
      // The int status is widened to the float progress value that setProgress takes.
      this.listener.fragment.downloadLayout.setProgress("", this.status, true);
    } else {
      this.listener.fragment.downloadLayout.setProgress("", this.status, false);
    }
  }
}
