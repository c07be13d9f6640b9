package com.tencent.lightapp.Tencent.download;

import android.widget.Toast;

import com.tencent.lightapp.Tencent.R;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.util.Map;

class StartDownloadTask
    implements Runnable
{

    final String url;
    final String key;
    final String finalName;
    final Map headers;
    final String contentDisposition;
    final DownloadManager manager;                 //下载前的各种判断

    StartDownloadTask(DownloadManager downloadmanager, String s, String s1, String s2, Map map, String s3)
    {
        manager = downloadmanager;
        url = s;
        key = s1;
        finalName = s2;
        headers = map;
        contentDisposition = s3;
    }

    @Override
    public void run()
    {
        int i = -1;
        //下载
        try
        {
            if("resource/tm.android.unknown".equals(url))
                i = DownloadManager.sdkClient.startDownloadTask(key, url, finalName);
            else
            if(headers != null)
                i = DownloadManager.sdkClient.startDownloadTask(key, url, headers);
            else
                i = DownloadManager.sdkClient.startDownloadTask(key, url);
            DownloadManager.log("dev_user", "DownloadStart_SDK called");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        DownloadManager.log("dev_user31", (new StringBuilder()).append("start Result :").append(i).toString());
        TMAssistantDownloadTaskInfo tmassistantdownloadtaskinfo = DownloadManager.sdkClient.getDownloadTaskState(key);
        String s = DownloadManager.resolveFileName(key, finalName);                     //获取文件名
        if(!s.equals(finalName))
        {
            DownloadTask downloadtask = (DownloadTask)DownloadManager.taskMap.get(key);
            downloadtask.setFileName(s);
            DownloadManager.taskMap.put(key, downloadtask);
            if(DownloadManager.database.hasDownloadFile(key))
                DownloadManager.database.updateDownloadFile(key, downloadtask);
        }
        if(4 == i)  //文件已下载完成
        {
            if(DownloadManager.taskMap.containsKey(key))
            {
                DownloadTask downloadtask1 = (DownloadTask)DownloadManager.taskMap.get(key);
                downloadtask1.setContentType(tmassistantdownloadtaskinfo.mContentType);
                downloadtask1.setSavePath(tmassistantdownloadtaskinfo.mSavePath);
                downloadtask1.setTotalSize(tmassistantdownloadtaskinfo.mTotalDataLen / 1024L);
                downloadtask1.setReceivedSize(tmassistantdownloadtaskinfo.mReceiveDataLen / 1024L);
                downloadtask1.setState(tmassistantdownloadtaskinfo.mState);
                DownloadManager.taskMap.put(key, downloadtask1);
                if(DownloadManager.database.hasDownloadFile(key) && downloadtask1 != null)
                    DownloadManager.database.updateDownloadFile(key, downloadtask1);
            }
            Toast.makeText(DownloadManager.context, R.string.download_file_exist, 0).show();
            String s1 = tmassistantdownloadtaskinfo.mSavePath;
            if(s1.endsWith(".patch") || s1.endsWith(".diff") || s1.endsWith(".apk"))
                DownloadManager.openFile(s1, contentDisposition);
        } else if(i == 0)
        {
            manager.showTips(DownloadManager.activity.getResources().getString(R.string.download_insert_task), DownloadManager.activity.getResources().getString(R.string.download_click_check), 3000);
        }
    }
}
