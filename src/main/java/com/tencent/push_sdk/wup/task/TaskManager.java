package com.tencent.push_sdk.wup.task;

import com.tencent.push_sdk.wup.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on worker threads, never on the caller's; a task or observer that throws ends only
 * its own run.
 */
public class TaskManager {
	private static final String TAG = "TaskManager";
	private static final TaskManager sInstance = new TaskManager();

	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public static TaskManager getInstance() {
		return sInstance;
	}

	public void addTask(final Task task) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (Throwable t) {
					LogUtils.e(TAG, t);
				}
			}
		});
	}
}
