/*
 * Receives progress and state callbacks from the TMAssistant download SDK and mirrors them into
 * DownloadManager's shared task map. It also writes them to the download database, but only for
 * URLs already stored there. Progress updates keep sizes in KB and compute a speed from the
 * previous update's timestamp. State updates also signal the refresh handler and post a result
 * toast to the main handler, plus a DownloadSuccessTask to the work handler when the state is 4.
 */
package com.tencent.lightapp.Tencent.download;

import com.tencent.tmassistantsdk.downloadclient.ITMAssistantDownloadSDKClientListener;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

final class DownloadTaskListener implements ITMAssistantDownloadSDKClientListener
{
    DownloadTaskListener()
    {
    }

    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient client, String url, long receivedBytes, long totalBytes)
    {
        long now = System.currentTimeMillis();
        if(DownloadManager.taskMap.containsKey(url))
        {
            DownloadTask task = (DownloadTask)DownloadManager.taskMap.get(url);
            long lastModified = task.getLastModified();
            // A zero timestamp, as on the first update or after DownloadSuccessTask resets it,
            // only records sizes and time, so no speed is computed.
            if(lastModified != 0L && now > lastModified)
            {
                // Speed is the KB received since the previous update divided by the elapsed
                // seconds, truncated to two decimals: 1000 KB over 3 s gives 333.33. Updates less
                // than a second apart return early without touching the stored size or timestamp,
                // unless the download has reached its total.
                double deltaKb = (receivedBytes / 1024L - task.getReceivedSize()) * 1.0D;
                double seconds = (double)(now - lastModified) * 1.0D / 1000D;
                if(seconds < 1.0D && receivedBytes < totalBytes)
                    return;
                task.setDownloadSpeed((double)(int)((deltaKb / seconds) * 100D) * 1.0D / 100D);
            }
            task.setReceivedSize(receivedBytes / 1024L);
            task.setTotalSize(totalBytes / 1024L);
            task.setLastModified(now);
            DownloadManager.taskMap.put(url, task);
            if(DownloadManager.database.hasDownloadFile(url))
                DownloadManager.database.updateDownloadFile(url, task);
            DownloadManager.log("dev_user_database", "OnDownloadSDKTaskProgressChanged");
        }
    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient client, String url, int state, int errorCode, String errorMsg)
    {
        DownloadManager.log("dev_user_database", (new StringBuilder()).append("OnDownloadStateChanged,clientKey:").append(client).append(",state:").append(state).append(",url:").append(url).toString());
        // The SDK state is read for every callback, but it is copied into a task only when the URL
        // is in the map.
        TMAssistantDownloadTaskInfo info = DownloadManager.sdkClient.getDownloadTaskState(url);
        if(DownloadManager.taskMap.containsKey(url))
        {
            DownloadTask task = (DownloadTask)DownloadManager.taskMap.get(url);
            task.setState(state);
            task.setSavePath(info.mSavePath);
            DownloadManager.taskMap.put(url, task);
            if(DownloadManager.database.hasDownloadFile(url))
            {
                DownloadManager.database.updateDownloadFile(url, task);
            }
            DownloadManager.log("dev_user_database", (new StringBuilder()).append("OnDownloadSDKTaskStateChanged: state:").append(state).append(" savePath:").append(info.mSavePath).toString());
        }
        // Message 4097 goes to whichever refresh handler is registered, if any, even for untracked
        // URLs.
        if(DownloadManager.refreshHandler != null)
            DownloadManager.refreshHandler.sendEmptyMessage(4097);
        try
        {
            // The toast is posted for every state, and DownloadResultToast itself picks the states
            // it reports.
            DownloadManager.mainHandler.post(new DownloadResultToast(this, client, state));
            if(state == 4)
                DownloadManager.workHandler.post(new DownloadSuccessTask(this, url));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient client)
    {
        DownloadManager.log("dev_user", "OnDwonloadSDKServiceInvalid^");
    }
}
