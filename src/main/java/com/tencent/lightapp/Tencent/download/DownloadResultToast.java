/*
 * Runnable posted to the main handler after an SDK state change that shows a short toast. State 4
 * uses the download_succeed string and state 5 uses download_failed; any other state, or a null
 * client, shows nothing. Strings come from DownloadManager's shared activity and the toast uses
 * its shared context, so both must be set before this runs.
 */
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

    DownloadResultToast(DownloadTaskListener listener, TMAssistantDownloadSDKClient client, int state)
    {
        this.listener = listener;
        this.client = client;
        this.state = state;
    }

    @Override
    public void run()
    {
        String message = null;
        if(client != null)
        {
            switch(state)
            {
            default:
                break;

            case 4:
                message = DownloadManager.activity.getResources().getString(R.string.download_succeed);
                break;

            case 5:
                message = DownloadManager.activity.getResources().getString(R.string.download_failed);
                break;
            }
            if(message != null)
                Toast.makeText(DownloadManager.context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
