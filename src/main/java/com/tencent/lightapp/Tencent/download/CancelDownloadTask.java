/*
 * Runnable that asks the shared download SDK client to cancel the task for one URL; any exception
 * from the client is printed and swallowed, so the thread running it keeps going.
 */
package com.tencent.lightapp.Tencent.download;

class CancelDownloadTask
    implements Runnable
{

    final String url;
    final DownloadManager manager;

    CancelDownloadTask(DownloadManager manager, String url)
    {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run()
    {
        try
        {
            DownloadManager.sdkClient.cancelDownloadTask(url);
            DownloadManager.log("dev_user", "deleteDownload called");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
