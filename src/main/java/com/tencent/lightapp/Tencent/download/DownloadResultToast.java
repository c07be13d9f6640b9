package com.tencent.lightapp.Tencent.download;

import android.widget.Toast;

import com.tencent.lightapp.Tencent.R;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;

class DownloadResultToast
    implements Runnable
{
    final DownloadTaskListener listener;
    final TMAssistantDownloadSDKClient client;
    final int state;

    DownloadResultToast(DownloadTaskListener downloadtasklistener, TMAssistantDownloadSDKClient tmassistantdownloadsdkclient, int i)
    {
        listener = downloadtasklistener;
        client = tmassistantdownloadsdkclient;
        state = i;
    }

    @Override
    public void run()
    {
        String s = null;
        if(client != null)
        {
            switch(state)
            {
            default:
                break;

            case 4:
                s = DownloadManager.activity.getResources().getString(R.string.download_succeed);
                break;

            case 5:
                s = DownloadManager.activity.getResources().getString(R.string.download_failed);
                break;
            }
            if(s != null)
                Toast.makeText(DownloadManager.context, s, Toast.LENGTH_SHORT).show();
        }
    }
}
