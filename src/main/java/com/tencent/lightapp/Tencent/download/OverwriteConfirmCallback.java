package com.tencent.lightapp.Tencent.download;

import com.tencent.lightapp.Tencent.ActionCallback;

class OverwriteConfirmCallback
    implements ActionCallback
{

    final String key;
    final String fileName;
    final DownloadStartCallback callback;

    OverwriteConfirmCallback(DownloadStartCallback downloadstartcallback, String s, String s1)
    {
        callback = downloadstartcallback;
        key = s;
        fileName = s1;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onConfirm()
    {
        String s = ((DownloadTask)callback.listener.manager.getTaskMap().get(key)).getSavePath();
        DownloadManager.getDownloadDatabase().deleteDownloadFile(key);
        callback.listener.manager.deleteDownloadTask(key);
        callback.listener.manager.deleteSavedFile(s);
        callback.listener.manager.getTaskMap().remove(key);
        callback.listener.manager.startDownload(key, fileName);
    }
}
