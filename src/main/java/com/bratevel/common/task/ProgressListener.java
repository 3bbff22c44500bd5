/*
 * Callback for task progress messages, status codes and load errors, keyed by task id.
 */
package com.bratevel.common.task;

public interface ProgressListener {
	public void onStatusMessage(String taskId, int progress, String message);
	public void onStatus(String taskId, int status);
	public void onLoadError(String taskId, String errMsg);
}
