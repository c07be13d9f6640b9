/*
 * Handler bound to the looper that NotificationBar passes in (the main looper there). It turns
 * message 0 into showView and message 1 into removeView on that bar, and ignores any other message
 * code.
 */
package com.tencent.lightapp.Tencent.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TipsHandler extends Handler
{

    final NotificationBar bar;

    TipsHandler(NotificationBar notificationbar, Looper looper)
    {
        super(looper);
        bar = notificationbar;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 0:
            bar.showView();
            break;

        case 1:
            bar.removeView();
            break;
        }
    }
}
