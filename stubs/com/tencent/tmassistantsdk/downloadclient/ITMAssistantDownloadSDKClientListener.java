// Stands in for the app-store download client SDK's listener: state and progress callbacks of its downloads.
package com.tencent.tmassistantsdk.downloadclient;

public interface ITMAssistantDownloadSDKClientListener {
    void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient client, String url, long receivedBytes, long totalBytes);

    /** state: 2 downloading, 3 paused, 4 succeeded, 5 failed */
    void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient client, String url, int state, int errorCode, String errorMsg);

    void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient client);
}
