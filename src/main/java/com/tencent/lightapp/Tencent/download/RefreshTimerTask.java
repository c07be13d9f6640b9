package com.tencent.lightapp.Tencent.download;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on a Timer thread and sends message 4097 to the activity's refreshHandler, which redraws
 * the list on the handler's thread.
 */
class RefreshTimerTask extends TimerTask {

    final DownloadActivity activity;

    RefreshTimerTask(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Message msg = new Message();
        // refresh the download list
        msg.what = 4097;
        // The list is not touched here; only the handler updates the adapter.
        this.activity.refreshHandler.sendMessage(msg);
    }
}
