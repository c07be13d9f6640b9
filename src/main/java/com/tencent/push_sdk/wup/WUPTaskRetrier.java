/*
 * Acts as a request callback that re-runs a stored Runnable when a WUP task fails, giving up after
 * a fixed number of consecutive failures. begin stores the Runnable and runs it at once. Each
 * failure reports the request URL to ServersListsManager for this server type and either runs the
 * Runnable again or calls onRetryTimesExceeded. A success clears the state and calls onSuccess,
 * which subclasses implement.
 */
package com.tencent.push_sdk.wup;

import com.tencent.push_sdk.service.ServersListsManager;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.utils.Utilities;
import com.tencent.push_sdk.wup.http.Apn;
import com.tencent.push_sdk.wup.utils.LogUtils;

public abstract class WUPTaskRetrier implements IWUPRequestCallBack {

	private static final String TAG = "WUPTaskRetrier";

	/**
	 * With the counter compared by <=, failures 1 and 2 retry and failure 3 gives up, so begin's
	 * run plus two retries makes three runs.
	 */
	private static final int MAX_TRY_COUNT = 2;
	
	/**
	 * Counts consecutive failures since the last begin, success, stop or give-up.
	 */
	private volatile int mContinualTryCounter = 0;

	private ServersListsManager.ServerType mWupType = null;

	private Runnable mEntityToRun = null;

	private long mCurrentTaskBeginTime = 0;
	/**
	 * 300000 ms, which is 5 minutes.
	 */
	private final long VALID_TASK_TIME_SPAN = 5 * 60 * 1000; // milliseconds


	public WUPTaskRetrier(ServersListsManager.ServerType wupType) {
		mWupType = wupType;
	}

	// this will run the entity instantly
	public boolean begin(Runnable entity) {
		
		// A second begin is refused while an earlier entity is pending and started under 5 minutes
		// ago; an older one is replaced.
		if (!isIdle() && isCurrentTaskValid()) {
			return false;		
		}
		
		mEntityToRun = entity;
		clearFailCounter();
		
		mCurrentTaskBeginTime = Utilities.getMilliTimeTicks();
		if (entity != null) {
			// The entity runs synchronously on the caller's thread, after the start time is
			// recorded.
			entity.run();
		}
		
		return true;
	}

	public void stopRetry() {
		clearFailCounter();
		mEntityToRun = null;
	}

	private boolean isIdle() {
		return mEntityToRun == null;
	}

	private boolean isCurrentTaskValid() {
		long currentTime = Utilities.getMilliTimeTicks();
		return (currentTime - mCurrentTaskBeginTime) < VALID_TASK_TIME_SPAN;
	}

	@Override
	public void onWUPTaskSuccess(WUPRequest request, WUPResponse response) {
		LogUtils.d(TAG, "onWUPTaskSuccess response.isSuccess()=" + response.isSuccess());
		clearFailCounter();
		// Clearing the entity makes the retrier idle, so the next begin is accepted.
		mEntityToRun = null;

		onSuccess(request, response);
	}

	@Override
	public void onWUPTaskFail(WUPRequest request) {

		QBPushLog.d(TAG, "wup task failed.");
		
		ServersListsManager.getInstance().notifyFailure(mWupType, request.getUrl());

		mContinualTryCounter++;
		// Retries only when the network is available, the limit is not yet exceeded and an entity
		// is pending, so a failure after stopRetry goes straight to onRetryTimesExceeded.
		if (Apn.isNetworkAvailable() && !noNeedToRetry() && mEntityToRun != null) {
			mEntityToRun.run();
		} else {
			mEntityToRun = null; // must set this to null
			clearFailCounter(); // must clear continual try num.
			onRetryTimesExceeded(request);
		}
	}

	abstract public void onSuccess(WUPRequest request, WUPResponse response);

	abstract public void onRetryTimesExceeded(WUPRequest request);

	private boolean noNeedToRetry() {
		boolean noNeedToRetry = true;
		
		if (mContinualTryCounter <= MAX_TRY_COUNT) {
			noNeedToRetry = false;
		}
		
		return noNeedToRetry;
	}

	private void clearFailCounter() {
		mContinualTryCounter = 0;	
	}
	
	
}
