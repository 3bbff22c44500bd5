/*
 * Schedules download tasks through a singleton, with at most two running at once. pendingTasks
 * holds submitted and enqueued tasks, running ones included, until completion, remove or reset.
 * runningTasks maps ids to the tasks holding a slot. When a slot frees through completion, error
 * or cancel, startNext launches the first active, idle pending task. Callbacks record offline
 * state in MagazineDao, stripping a leading 'tw' from the id and passing a flag, and forward the
 * full id to the ProgressListeners.
 */
package com.bratevel.common.task;

import android.content.Context;
import android.util.Log;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.executor.ExecutorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskManager implements DownloadListener {
	private static TaskManager instance;
	/**
	 * Static but created in the constructor, so enqueue needs getInstance to have run first.
	 */
	private static LinkedList pendingTasks;
	private static Map runningTasks;
	private int maxConcurrent = 2;
	private List listeners = new ArrayList();
	private ThreadPoolExecutor executor = ExecutorFactory.createExecutor();
	private MagazineDao recorder;

	public static TaskManager getInstance() {
		if(instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	private TaskManager() {
		pendingTasks = new LinkedList();
		runningTasks = new HashMap();
	}
	
	
	/**
	 * Adds the task without starting it; startNext, resume or resumePending launch it later.
	 */
	public static void enqueue(DownloadTask task) {
		pendingTasks.add(task);
		Log.e("mg", "addNormalTask : " + pendingTasks.size());
	}
	
	/**
	 * Takes the first match in insertion order. startTask may still refuse it if no slot is free.
	 */
	private void startNext() {
		Iterator it = pendingTasks.iterator();
		DownloadTask next = null;
		while(it.hasNext()) {
			DownloadTask t = (DownloadTask)it.next();
			if(t.isActive() && t.isIdle()) {
				next = t;
				break;
			}
		}
		if(next != null) {
			startTask(next);
		}
	}

	/**
	 * With A and B running, a third task is refused, and so is A again while it holds a slot.
	 */
	private synchronized boolean isBusy(DownloadTask task) {
		return runningTasks.size() >= maxConcurrent || runningTasks.containsKey(task.getTaskId());
	}
	
	private MagazineDao getRecorder() {
		if(recorder == null) {
			recorder = MagazineDao.getInstance();
		}
		return recorder;
	}
	
	
	
	
	/**
	 * Registers the task and makes this manager its listener before execution, so callbacks come
	 * back here. A busy manager leaves the task waiting in pendingTasks.
	 */
	private void startTask(DownloadTask task) {
		if (!isBusy(task)) {
			runningTasks.put(task.getTaskId(), task);
			task.setListener(this);
			task.resume();
			executor.execute(task);
		}
	}
	
	private synchronized void removeRunning(String taskId) {
		runningTasks.remove(taskId);
	}
	
	private synchronized DownloadTask findPending(String taskId) {
		Iterator it = pendingTasks.iterator();
		DownloadTask next = null;
		while(it.hasNext()) {
			DownloadTask t = (DownloadTask)it.next();
			if(t.getTaskId().equals(taskId)) {
				next = t;
				break;
			}
		}
		return next;
	}
	
	private synchronized void removePending(DownloadTask task) {
		pendingTasks.remove(task);
	}
	
	public final void reset(Context context) {
		cancelAll(context);
		if (pendingTasks != null) {
			pendingTasks.clear();
		}
		if (runningTasks != null) {
			runningTasks.clear();
		}
	}
	
	@Override
	public final synchronized void onTaskComplete(DownloadTask task, Context context) {
		String taskId = task.getTaskId();
		// 'tw123' is recorded as '123' with the flag set, while listeners still get 'tw123'.
		boolean isTw = taskId.startsWith("tw");
		if(isTw) {
			taskId = taskId.substring(2);
		}
		this.getRecorder().updateOfflineState(taskId, 2, isTw);
		for (ProgressListener listener : (List<ProgressListener>)this.listeners) {
			listener.onStatus(task.getTaskId(), 2);
		}
		// Removal comes before startNext, so the finished task frees its slot and cannot be picked
		// again.
		this.removePending(task);
		this.removeRunning(task.getTaskId());
		this.startNext();
	}

	@Override
	public final void onTaskStart(DownloadTask task, String taskId, Context context) {
		// The state is 1 if the task holds a slot; otherwise it is 3 if the task is active and 0
		// if not.
		int state = 0;
		if(runningTasks.containsKey(task.getTaskId())) {
			state = 1;	
		} else {
			state = task.isActive() ? 3 : 0;
		}
		
		boolean isTw = taskId.startsWith("tw");
		String recordId = taskId;
		if(isTw) {
			recordId = taskId.substring(2);
		}
		
		this.getRecorder().updateOfflineState(recordId, state, isTw);
		for (ProgressListener listener : (List<ProgressListener>)this.listeners) {
			listener.onStatus(taskId, state);
		}
	}

	public final void addListener(ProgressListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * A running task is stopped and detached so its later callbacks don't reach this manager, and
	 * its slot goes to the next task. A waiting task is only marked inactive, so startNext skips
	 * it. In both cases it stays in pendingTasks, so resume can restart it.
	 */
	public final void cancel(String taskId) {
		DownloadTask task = (DownloadTask)runningTasks.get(taskId);
		if(task != null) {
			task.cancel();
			task.setListener(null);
			this.removeRunning(taskId);
			startNext();
		} else {
			task = findPending(taskId);
			if(task != null) {
				task.setActive(false);
			}
		}
	}

	@Override
	public final void onTaskProgress(String taskId, int baiFenBi, String message) {
		if(listeners == null) {
			return;
		}
		// Forwards progress only for tasks that hold a slot and are still active.
		boolean isSelf = runningTasks.containsKey(taskId);
		if(isSelf) {
			DownloadTask self = (DownloadTask)runningTasks.get(taskId);
			isSelf = self.isActive();
		}
		
		if(isSelf) {
			//下载进度正在更新到UI//
			for(ProgressListener listener : (List<ProgressListener>)listeners) {
				listener.onStatusMessage(taskId, baiFenBi, message);
			}
		}
	}

	/**
	 * Records state 3 for each pending task without a slot before trying to start it, so tasks
	 * beyond the two slots show 3 while they wait.
	 */
	public final void resumePending(Context context) {
		if (!pendingTasks.isEmpty()) {
			Iterator it = pendingTasks.iterator();
			while (it.hasNext()) {
				DownloadTask task = (DownloadTask)it.next();
				boolean isSelf = runningTasks.containsKey(task.getTaskId());
				if (!isSelf) { 
					String taskId = task.getTaskId();
					boolean isTw = taskId.startsWith("tw");
					if(isTw) {
						taskId = taskId.substring(2);
					}
					this.getRecorder().updateOfflineState(taskId, 3, isTw);
					task.setActive(true);
					this.startTask(task);
				}
			}
		}
	}
	
	public final void submit(DownloadTask task) {
		pendingTasks.add(task);
		this.startTask(task);
	}
	
	@Override
	public final synchronized void onTaskError(DownloadTask task, String errorMsg, Context context) {
		Log.e("mg", "loaderror:  " + errorMsg);
		String taskId = task.getTaskId();
		boolean isTw = taskId.startsWith("tw");
		if(isTw) {
			taskId = taskId.substring(2);
		}
		this.getRecorder().updateOfflineState(taskId, 0, isTw);
		
		for(ProgressListener listener : (List<ProgressListener>)this.listeners) {
			listener.onLoadError(task.getTaskId(), errorMsg);
		}
		// Cancelling after notifying frees the slot and starts the next task.
		this.cancel(task.getTaskId());
	}

	public final void removeListener(ProgressListener listener) {
		listeners.remove(listener);
	}
	
	public final void resume(String taskId) {
		DownloadTask task = findPending(taskId);
		if(task != null) {
			task.setActive(true);
			startTask(task);
		}
	}
	
	public final boolean hasCapacity() {
		int running = runningTasks == null ? 0 : runningTasks.size();
		return running < maxConcurrent;
	}

	/**
	 * Marks pending tasks inactive with state 0, then stops, detaches and clears the running ones.
	 * pendingTasks itself is kept here, and reset clears it afterwards.
	 */
	public final void cancelAll(Context context) {
		if(!pendingTasks.isEmpty()) {
			Iterator it = pendingTasks.iterator();
			while(it.hasNext()) {
				DownloadTask t = (DownloadTask)it.next();
				t.setActive(false);
				
				String taskId = t.getTaskId();
				boolean isTw = taskId.startsWith("tw");
				if(isTw) {
					taskId = taskId.substring(2);
				}
				this.getRecorder().updateOfflineState(taskId, 0, isTw);
			}
		}
		if(!runningTasks.isEmpty()) {
			Iterator it2 = runningTasks.values().iterator();
			while(it2.hasNext()) {
				DownloadTask running = (DownloadTask)it2.next();
				running.cancel();
				running.setListener(null);
			}
			runningTasks.clear();
		}
	}

	/**
	 * Drops the task from pendingTasks only; a running task with this id keeps its slot.
	 */
	public final synchronized void remove(String taskId) {
		DownloadTask t = findPending(taskId);
		if(t != null) {
			this.removePending(t);
		}
	}
	
}
