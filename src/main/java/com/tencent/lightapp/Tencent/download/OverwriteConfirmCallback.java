/*
 * Confirm and cancel actions for the overwrite dialog shown by DownloadStartCallback. Cancel does
 * nothing; confirm discards the finished download of the URL and starts it again with the chosen
 * name.
 */
package com.tencent.lightapp.Tencent.download;

import com.tencent.lightapp.Tencent.ActionCallback;

class OverwriteConfirmCallback
    implements ActionCallback
{

    final String url;
    final String fileName;
    final DownloadStartCallback callback;

    OverwriteConfirmCallback(DownloadStartCallback callback, String url, String fileName)
    {
        this.callback = callback;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onConfirm()
    {
        // The path has to be read while the task is still in the map. The map entry is removed
        // before startDownload is called again for the same URL.
        String savePath = ((DownloadTask)callback.listener.manager.getTaskMap().get(url)).getSavePath();
        DownloadManager.getDownloadDatabase().deleteDownloadFile(url);
        callback.listener.manager.deleteDownloadTask(url);
        callback.listener.manager.deleteSavedFile(savePath);
        callback.listener.manager.getTaskMap().remove(url);
        callback.listener.manager.startDownload(url, fileName);
    }
}
