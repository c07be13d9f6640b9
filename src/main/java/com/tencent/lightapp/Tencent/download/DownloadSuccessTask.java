package com.tencent.lightapp.Tencent.download;

import com.tencent.lightapp.Tencent.UpdateChecker;

class DownloadSuccessTask
    implements Runnable
{

    final String url;
    final DownloadTaskListener listener;                              //完成下载后打开文件

    DownloadSuccessTask(DownloadTaskListener downloadtasklistener, String s)
    {
        listener = downloadtasklistener;
        url = s;
    }

    @Override
    public void run()
    {
        String s = url;
        
        try
        {
            String s1 = DownloadManager.sdkClient.getDownloadTaskState(s).mSavePath;
            DownloadManager.log("dev_user", (new StringBuilder()).append("------------下载成功1：patchPath:").append(s1).toString());
            DownloadTask downloadtask = null;
            if(DownloadManager.taskMap.containsKey(s))
            {
                downloadtask = (DownloadTask)DownloadManager.taskMap.get(s);
                if(!s1.substring(s1.lastIndexOf("/") + 1).equals(downloadtask.getFileName()) && !downloadtask.getFileName().endsWith(UpdateChecker.SUFFIX) && !downloadtask.getFileName().equals(UpdateChecker.NAME))
                {
                    String s3 = DownloadManager.resolveSavePath(s1, downloadtask.getFileName());
                    if(s3 != null)
                        s1 = s3;
                }
                downloadtask.setSavePath(s1);
                downloadtask.setDownloadSpeed(0.0D);
                downloadtask.setLastModified(0L);
                DownloadManager.taskMap.put(s, downloadtask);
                if(DownloadManager.database.hasDownloadFile(s))
                    DownloadManager.database.updateDownloadFile(s, downloadtask);
                DownloadManager.log("dev_user_database", (new StringBuilder()).append("DownloadSDKTaskState_SUCCEED: filepath:").append(s1).toString());
            }
            if(downloadtask != null && (s1.endsWith(".patch") || s1.endsWith(".diff") || s1.endsWith(".apk")))
            {
                DownloadManager.openFile(s1, downloadtask.getPackageName());
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
