package com.tencent.push_sdk.wup;

/**
 *
 * GUID获取请求回调
 */
public interface BrowserCmdObserver {
    /**
     * @param from 成功回调
     */
    void onBrowserCmdSuccess(String from, String guid);

    /**
     * @param from 失败回调
     */
    void onBrowserCmdFailed(Object from);
}
