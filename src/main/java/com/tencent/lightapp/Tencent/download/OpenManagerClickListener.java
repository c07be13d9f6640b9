/*
 * Click handler for the download tip bar. It casts DownloadManager's shared activity to
 * BaseActivity to open the download manager screen, then hides the tip through its
 * NotificationBar.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

import com.tencent.lightapp.Tencent.activity.BaseActivity;

class OpenManagerClickListener
    implements android.view.View.OnClickListener
{

    final DownloadManager manager;
    final NotificationBar tipsPopup;

    OpenManagerClickListener(DownloadManager manager, NotificationBar tipsPopup)
    {
        this.manager = manager;
        this.tipsPopup = tipsPopup;
    }

    @Override
    public void onClick(View view)
    {
        ((BaseActivity)DownloadManager.activity).openDownloadManagerActivity();
        tipsPopup.hide();
    }
}
