/*
 * Web-view download listener that handles each request with a positive content length. When
 * FileIconMapper says the file can be opened, it fires an ACTION_VIEW intent for the URL;
 * otherwise it shows the file-name dialog. It proposes the name with DownloadFileNameParser. The
 * dialog's DownloadStartCallback reaches back into this object's manager and overwriteDialog
 * fields.
 */
package com.tencent.lightapp.Tencent.download;

import android.content.Intent;
import android.net.Uri;

import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.smtt.sdk.DownloadListener;

public class WebDownloadListener
    implements DownloadListener
{
    CommonDialog overwriteDialog;
    DownloadManager manager;
    private FileNameDialog downloadDialog;

    public WebDownloadListener()
    {
        overwriteDialog = null;
        manager = DownloadManager.getInstance();
        downloadDialog = null;
    }

    /**
     * Created lazily and then reused, so every later download uses the dialog built for the
     * activity the manager held at first use.
     */
    private FileNameDialog getDownloadDialog()
    {
        if(manager == null)
            manager = DownloadManager.getInstance();
        if(downloadDialog == null)
            downloadDialog = new FileNameDialog(manager.getActivity(), new DownloadStartCallback(this));
        return downloadDialog;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
    {
        // A zero or negative length, as reported for an unknown size, is ignored without any
        // feedback.
        if(contentLength > 0L)
        {
            String fileName = DownloadFileNameParser.getFileName(url, contentDisposition, mimeType);              //返回一个默认的文件名
            if(!FileIconMapper.isOpenable(fileName, mimeType))
            {
                getDownloadDialog().setFileInfo(url, fileName, contentLength);
                getDownloadDialog().show();
            } else
            {
                try
                {
                    // The new-task flag is needed to start an activity from the manager's context.
                    // If no app can handle the intent, the exception is printed and the download
                    // is dropped.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(url), mimeType);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(manager == null)
                        manager = DownloadManager.getInstance();
                    if(manager != null)
                        manager.getContext().startActivity(intent);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }
}
