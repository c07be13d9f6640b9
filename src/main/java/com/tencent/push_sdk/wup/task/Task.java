package com.tencent.push_sdk.wup.task;

import java.util.ArrayList;

/**
 * A unit of network work run by TaskManager; tells its observers how it ended.
 */
public abstract class Task implements Runnable {
	private final ArrayList<TaskObserver> mObservers = new ArrayList<TaskObserver>();

	protected String mUrl;
	protected Object mBindObject;
	protected byte mTaskType;
	protected boolean mNeedNotifyCanceled;
	protected boolean mRetry;
	protected boolean mConnectionClose;
	protected boolean mNeedStatFlow;
	protected boolean mIsBackgroundTask;
	protected int mNetworkStatus;
	protected int mFlow;
	protected int mApn;
	protected Throwable mFailedReason;

	public void addObserver(TaskObserver observer) {
		mObservers.add(observer);
	}

	/**
	 * Tells every observer that the task completed (success) or failed.
	 */
	protected void notifyEnd(boolean success) {
		for (TaskObserver observer : mObservers) {
			if (success) {
				observer.onTaskCompleted(this);
			} else {
				observer.onTaskFailed(this);
			}
		}
	}

	public int getNetworkStatus() {
		return mNetworkStatus;
	}

	public Throwable failedReason() {
		return mFailedReason;
	}

	public void setTaskType(byte type) {
		mTaskType = type;
	}

	public Object getBindObject() {
		return mBindObject;
	}

	public void setBindObject(Object bindObject) {
		mBindObject = bindObject;
	}

	public void setNeedNotifyCanceled(boolean needNotify) {
		mNeedNotifyCanceled = needNotify;
	}

	public void setRetry(boolean retry) {
		mRetry = retry;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setConnectionClose() {
		mConnectionClose = true;
	}

	public boolean getNeedStatFlow() {
		return mNeedStatFlow;
	}

	public void setNeedStatFlow(boolean needStatFlow) {
		mNeedStatFlow = needStatFlow;
	}

	public void setIsBackgroundTask(boolean isBackground) {
		mIsBackgroundTask = isBackground;
	}

	public int getFlow() {
		return mFlow;
	}

	public int getApn() {
		return mApn;
	}
}
