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

    private FileNameDialog getDownloadDialog()
    {
        if(manager == null)
            manager = DownloadManager.getInstance();
        if(downloadDialog == null)
            downloadDialog = new FileNameDialog(manager.getActivity(), new DownloadStartCallback(this));
        return downloadDialog;
    }

    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l)
    {
        if(l > 0L)
        {
            String s4 = DownloadFileNameParser.getFileName(s, s2, s3);              //返回一个默认的文件名
            if(!FileIconMapper.isOpenable(s4, s3))
            {
                getDownloadDialog().setFileInfo(s, s4, l);
                getDownloadDialog().show();
            } else
            {
                try
                {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(s), s3);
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
