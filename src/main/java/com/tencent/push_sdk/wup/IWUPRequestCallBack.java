package com.tencent.push_sdk.wup;

/**
 * The failure callback gets only the request, never a response.
 */
public interface IWUPRequestCallBack {
	/**
	 * 
	 * @param request
	 *            WUP任务成功回调
	 */
	public void onWUPTaskSuccess(WUPRequest request,WUPResponse response);

	/**
	 * 
	 * @param response
	 *            WUP任务失败回调
	 */
	void onWUPTaskFail(WUPRequest response);

}
