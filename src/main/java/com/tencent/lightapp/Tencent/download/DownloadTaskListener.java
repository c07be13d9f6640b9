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
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient clientkey, String s, long l, long l1)
    {
        long l2 = System.currentTimeMillis();
        if(DownloadManager.taskMap.containsKey(s))
        {
            DownloadTask downloadtask = (DownloadTask)DownloadManager.taskMap.get(s);
            long l3 = downloadtask.getLastModified();
            if(l3 != 0L && l2 > l3)
            {
                double d = (l / 1024L - downloadtask.getReceivedSize()) * 1.0D;
                double d1 = (double)(l2 - l3) * 1.0D / 1000D;
                if(d1 < 1.0D && l < l1)
                    return;
                downloadtask.setDownloadSpeed((double)(int)((d / d1) * 100D) * 1.0D / 100D);
            }
            downloadtask.setReceivedSize(l / 1024L);
            downloadtask.setTotalSize(l1 / 1024L);
            downloadtask.setLastModified(l2);
            DownloadManager.taskMap.put(s, downloadtask);
            if(DownloadManager.database.hasDownloadFile(s))
                DownloadManager.database.updateDownloadFile(s, downloadtask);
            DownloadManager.log("dev_user_database", "OnDownloadSDKTaskProgressChanged");
        }
    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient tmassistantdownloadsdkclient, String s, int i, int j, String s1)
    {
        DownloadManager.log("dev_user_database", (new StringBuilder()).append("OnDownloadStateChanged,clientKey:").append(tmassistantdownloadsdkclient).append(",state:").append(i).append(",url:").append(s).toString());
        TMAssistantDownloadTaskInfo tmassistantdownloadtaskinfo = DownloadManager.sdkClient.getDownloadTaskState(s);
        if(DownloadManager.taskMap.containsKey(s))
        {
            DownloadTask downloadtask = (DownloadTask)DownloadManager.taskMap.get(s);
            downloadtask.setState(i);
            downloadtask.setSavePath(tmassistantdownloadtaskinfo.mSavePath);
            DownloadManager.taskMap.put(s, downloadtask);
            if(DownloadManager.database.hasDownloadFile(s))
            {
                DownloadManager.database.updateDownloadFile(s, downloadtask);
            }
            DownloadManager.log("dev_user_database", (new StringBuilder()).append("OnDownloadSDKTaskStateChanged: state:").append(i).append(" savePath:").append(tmassistantdownloadtaskinfo.mSavePath).toString());
        }
        if(DownloadManager.refreshHandler != null)
            DownloadManager.refreshHandler.sendEmptyMessage(4097);
        try
        {
            DownloadManager.mainHandler.post(new DownloadResultToast(this, tmassistantdownloadsdkclient, i));
            if(i == 4)
                DownloadManager.workHandler.post(new DownloadSuccessTask(this, s));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient tmassistantdownloadsdkclient)
    {
        DownloadManager.log("dev_user", "OnDwonloadSDKServiceInvalid^");
    }
}
