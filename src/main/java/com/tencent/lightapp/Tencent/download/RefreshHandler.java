/*
 * Receives refresh messages and redraws the download list. Message code 4097, the one
 * RefreshTimerTask sends, triggers notifyDataSetChanged when an adapter exists; other codes are
 * ignored.
 */
package com.tencent.lightapp.Tencent.download;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final DownloadActivity activity;

    RefreshHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            // refresh the download list
            case 4097:

                if (this.activity.adapter != null) {
                    // Runs on this handler's looper thread, not on the Timer thread that sent the
                    // message.
                    this.activity.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
