package com.tencent.lightapp.Tencent.download;

class PauseDownloadTask
    implements Runnable
{

    final String url;
    final DownloadManager manager;

    PauseDownloadTask(DownloadManager downloadmanager, String s)
    {
        manager = downloadmanager;
        url = s;
    }

    @Override
    public void run()
    {
        try
        {
            DownloadManager.sdkClient.pauseDownloadTask(url);
            DownloadManager.log("dev_user", "pauseDownloadTask called");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
