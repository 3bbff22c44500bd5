/*
 * Posted by StatusListener to re-read the whole download state on the fragment's handler when a
 * status change for the current issue arrives.
 */
package com.bratevel.phone.fragment.store;

final class RefreshRunnable
  implements Runnable
{
  final StatusListener listener;
  
  RefreshRunnable(StatusListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    this.listener.fragment.refreshDownloadState();
  }
}
