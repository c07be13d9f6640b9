/*
 * Receives the outcome of a WUP task, identified by its request type.
 */
package com.tencent.push_sdk.wup;

/**
 * 
 *
 *         WUP请求回调
 */
public interface IWUPObserver {
	public void onWUPTaskSuccess(int requestType, WUPResponse response);

	public void onWUPTaskFailed(int requestType, WUPResponse response);
}
