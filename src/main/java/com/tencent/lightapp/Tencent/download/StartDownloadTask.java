/*
 * Runnable that starts one download through the shared SDK client and then reconciles
 * DownloadManager's task map with the result. The SDK call is chosen by content type and headers.
 * Afterwards the file name is resolved through DownloadManager.resolveFileName and written back to
 * the task and the database if it changed. A result of 4 copies the SDK's stored state into the
 * task, shows a file-exists toast and opens .patch, .diff or .apk files. A result of 0 shows the
 * tip bar instead.
 */
package com.tencent.lightapp.Tencent.download;

import android.widget.Toast;

import com.tencent.lightapp.Tencent.R;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.util.Map;

class StartDownloadTask
    implements Runnable
{

    final String contentType;
    final String url;
    final String fileName;
    final Map headers;
    final String packageName;
    final DownloadManager manager;                 //下载前的各种判断

    StartDownloadTask(DownloadManager manager, String contentType, String url, String fileName, Map headers, String packageName)
    {
        this.manager = manager;
        this.contentType = contentType;
        this.url = url;
        this.fileName = fileName;
        this.headers = headers;
        this.packageName = packageName;
    }

    @Override
    public void run()
    {
        // Stays -1 if the SDK call throws, so neither result branch runs, while the state lookup
        // and name resolution below still happen.
        int result = -1;
        //下载
        try
        {
            // Only this content type passes the file name to the SDK; the other calls send the
            // headers when they are given.
            if("resource/tm.android.unknown".equals(contentType))
                result = DownloadManager.sdkClient.startDownloadTask(url, contentType, fileName);
            else
            if(headers != null)
                result = DownloadManager.sdkClient.startDownloadTask(url, contentType, headers);
            else
                result = DownloadManager.sdkClient.startDownloadTask(url, contentType);
            DownloadManager.log("dev_user", "DownloadStart_SDK called");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        DownloadManager.log("dev_user31", (new StringBuilder()).append("start Result :").append(result).toString());
        TMAssistantDownloadTaskInfo info = DownloadManager.sdkClient.getDownloadTaskState(url);
        String name = DownloadManager.resolveFileName(url, fileName);                     //获取文件名
        // resolveFileName must not return null here. When the name changed, the URL must already
        // have a task in the map, since its setter is called without a containsKey check.
        if(!name.equals(fileName))
        {
            DownloadTask task = (DownloadTask)DownloadManager.taskMap.get(url);
            task.setFileName(name);
            DownloadManager.taskMap.put(url, task);
            if(DownloadManager.database.hasDownloadFile(url))
                DownloadManager.database.updateDownloadFile(url, task);
        }
        if(4 == result)  //文件已下载完成
        {
            if(DownloadManager.taskMap.containsKey(url))
            {
                DownloadTask task = (DownloadTask)DownloadManager.taskMap.get(url);
                task.setContentType(info.mContentType);
                task.setSavePath(info.mSavePath);
                // Sizes are kept in KB by integer division, as in DownloadTaskListener, so
                // 1,500,000 bytes becomes 1464 KB.
                task.setTotalSize(info.mTotalDataLen / 1024L);
                task.setReceivedSize(info.mReceiveDataLen / 1024L);
                task.setState(info.mState);
                DownloadManager.taskMap.put(url, task);
                if(DownloadManager.database.hasDownloadFile(url) && task != null)
                    DownloadManager.database.updateDownloadFile(url, task);
            }
            // The toast and the open step read the SDK info directly, so they also run when the
            // URL has no task in the map.
            Toast.makeText(DownloadManager.context, R.string.download_file_exist, Toast.LENGTH_SHORT).show();
            String savePath = info.mSavePath;
            if(savePath.endsWith(".patch") || savePath.endsWith(".diff") || savePath.endsWith(".apk"))
                DownloadManager.openFile(savePath, packageName);
        } else if(result == 0)
        {
            // The tip stays visible for 3000 ms.
            manager.showTips(DownloadManager.activity.getResources().getString(R.string.download_insert_task), DownloadManager.activity.getResources().getString(R.string.download_click_check), 3000);
        }
    }
}
