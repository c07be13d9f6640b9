// Stands in for the app-store download client SDK's task record: where a download is saved and how far it got.
package com.tencent.tmassistantsdk.downloadclient;

public class TMAssistantDownloadTaskInfo {
    public String mSavePath;
    public String mContentType;
    public int mState;
    public long mReceiveDataLen;
    public long mTotalDataLen;
}
