package com.bratevel.common.task;

import android.content.Context;

/**
 * Callbacks are invoked on whatever thread runs DownloadTask.run.
 */
public abstract interface DownloadListener
{
  public abstract void onTaskComplete(DownloadTask task, Context context);

  public abstract void onTaskStart(DownloadTask task, String id, Context context);

  /**
   * progress is a percentage. done is the formatted used/total text.
   */
  public abstract void onTaskProgress(String id, int progress, String done);

  public abstract void onTaskError(DownloadTask task, String message, Context context);
}
