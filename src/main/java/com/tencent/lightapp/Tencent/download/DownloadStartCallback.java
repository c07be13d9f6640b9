/*
 * Receives the URL and file name confirmed in the file-name dialog and decides how to start the
 * download. When the manager already holds a task in state 4 for that URL, it shows a dialog whose
 * confirm action, OverwriteConfirmCallback, replaces the old download. Otherwise it asks the
 * manager to start directly, and without a manager it only shows a toast.
 */
package com.tencent.lightapp.Tencent.download;

import android.widget.Toast;

import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.R;

class DownloadStartCallback
    implements FileNameCallback
{

    final WebDownloadListener listener;

    DownloadStartCallback(WebDownloadListener webdownloadlistener)
    {
        listener = webdownloadlistener;
    }

    @Override
    public void onFileNameConfirmed(String url, String fileName)
    {
        //查看任务是否存在
        if(listener.manager != null)
        {
            // containsKey is checked first because get would return null for an unknown URL, and
            // getState on it would throw.
            if(listener.manager.getTaskMap().containsKey(url) && 4 == ((DownloadTask)listener.manager.getTaskMap().get(url)).getState())
            {
                listener.overwriteDialog = new CommonDialog(listener.manager.getActivity(), "\u6587\u4EF6\u5DF2\u5B58\u5728", "\u91CD\u590D\u4E0B\u8F7D\u4F1A\u5220\u9664\u539F\u6587\u4EF6!", "\u53D6\u6D88", "\u4E0B\u8F7D", new OverwriteConfirmCallback(this, url, fileName));
                listener.overwriteDialog.show();
            } else
            {
                listener.manager.startDownload(url, fileName);
            }
        } else
        if(DownloadManager.context != null)
            Toast.makeText(DownloadManager.context, R.string.download_cannot_download, Toast.LENGTH_SHORT).show();
    }
}
