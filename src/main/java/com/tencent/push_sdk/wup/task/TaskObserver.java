package com.tencent.push_sdk.wup.task;

public interface TaskObserver {
	void onTaskCreated(Task task);

	void onTaskStarted(Task task);

	void onTaskProgress(Task task);

	void onTaskCompleted(Task task);

	void onTaskFailed(Task task);

	void onTaskExtEvent(Task task);
}
