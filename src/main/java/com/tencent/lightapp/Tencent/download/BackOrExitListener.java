/*
 * Handles the back or exit button. While the activity is in edit mode, a press only leaves edit
 * mode; otherwise it finishes the activity.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

class BackOrExitListener implements View.OnClickListener {

    final DownloadActivity activity;

    BackOrExitListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first press in edit mode drops the selection mode, so a second press is needed to
        // close the screen.
        if (this.activity.isEditMode())
            this.activity.setEditMode(false);
        else
            this.activity.finish();
    }
}
