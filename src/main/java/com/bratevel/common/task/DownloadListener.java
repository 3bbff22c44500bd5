/*
 * Receives callbacks that a DownloadTask makes from the thread running it: start, progress in
 * whole percents, completion and failure.
 */
package com.bratevel.common.task;

import android.content.Context;

public interface DownloadListener
{
  public void onTaskComplete(DownloadTask task, Context context);

  public void onTaskStart(DownloadTask task, String taskId, Context context);

  public void onTaskProgress(String taskId, int progress, String done);

  public void onTaskError(DownloadTask task, String message, Context context);
}
