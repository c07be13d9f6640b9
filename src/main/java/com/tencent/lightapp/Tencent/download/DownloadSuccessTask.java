/*
 * Runs on the work handler after a task reports state 4 and finishes the bookkeeping for that URL.
 * It reads the saved path from the SDK and asks DownloadManager.resolveSavePath for a path
 * matching the chosen name. It then records the final path in the shared task map and the
 * database, and opens .patch, .diff and .apk files through DownloadManager.openFile.
 */
package com.tencent.lightapp.Tencent.download;

import com.tencent.lightapp.Tencent.UpdateChecker;

class DownloadSuccessTask
    implements Runnable
{

    final String url;
    final DownloadTaskListener listener;                              //完成下载后打开文件

    DownloadSuccessTask(DownloadTaskListener listener, String url)
    {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run()
    {
        try
        {
            String savePath = DownloadManager.sdkClient.getDownloadTaskState(url).mSavePath;
            DownloadManager.log("dev_user", (new StringBuilder()).append("------------下载成功1：patchPath:").append(savePath).toString());
            DownloadTask task = null;
            if(DownloadManager.taskMap.containsKey(url))
            {
                task = (DownloadTask)DownloadManager.taskMap.get(url);
                // The rename is skipped when the saved file already carries the chosen name, or
                // when that name is UpdateChecker's own NAME or ends in its SUFFIX. A null result
                // keeps the SDK's path.
                if(!savePath.substring(savePath.lastIndexOf("/") + 1).equals(task.getFileName()) && !task.getFileName().endsWith(UpdateChecker.SUFFIX) && !task.getFileName().equals(UpdateChecker.NAME))
                {
                    String renamedPath = DownloadManager.resolveSavePath(savePath, task.getFileName());
                    if(renamedPath != null)
                        savePath = renamedPath;
                }
                task.setSavePath(savePath);
                // Resetting lastModified to 0 makes DownloadTaskListener skip the speed
                // calculation on any later progress update for this URL.
                task.setDownloadSpeed(0.0D);
                task.setLastModified(0L);
                DownloadManager.taskMap.put(url, task);
                if(DownloadManager.database.hasDownloadFile(url))
                    DownloadManager.database.updateDownloadFile(url, task);
                DownloadManager.log("dev_user_database", (new StringBuilder()).append("DownloadSDKTaskState_SUCCEED: filepath:").append(savePath).toString());
            }
            // Opening needs a task from the map, so a URL that is not tracked there is never
            // opened here. A null path from the SDK ends in the catch below.
            if(task != null && (savePath.endsWith(".patch") || savePath.endsWith(".diff") || savePath.endsWith(".apk")))
            {
                DownloadManager.openFile(savePath, task.getPackageName());
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
