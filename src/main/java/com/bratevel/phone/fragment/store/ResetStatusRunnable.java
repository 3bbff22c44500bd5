package com.bratevel.phone.fragment.store;

/**
 * Puts the failed variant back to state 0 after a load error.
 */
final class ResetStatusRunnable
  implements Runnable
{
  final StatusListener listener;
  final String key;
  
  ResetStatusRunnable(StatusListener listener, String key)
  {
    this.listener = listener;
    this.key = key;
  }
  
  @Override
  public final void run()
  {
    if (this.key.startsWith("tw"))
    {
      // This needs localFile to be non-null. Only the variant named by the key is reset.
      this.listener.fragment.localFile.tuwenState = 0;
      this.listener.fragment.downloadLayout.updateDownloadState(0, true);
    }
    else
    {
      this.listener.fragment.localFile.state = 0;
      this.listener.fragment.downloadLayout.updateDownloadState(0, false);
    }
  }
}
