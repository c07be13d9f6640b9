/*
 * Runnable that asks the shared download SDK client to pause the task for one URL; any exception
 * from the client is printed and swallowed, so the thread running it keeps going.
 */
package com.tencent.lightapp.Tencent.download;

class PauseDownloadTask
    implements Runnable
{

    final String url;
    final DownloadManager manager;

    PauseDownloadTask(DownloadManager manager, String url)
    {
        this.manager = manager;
        this.url = url;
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
