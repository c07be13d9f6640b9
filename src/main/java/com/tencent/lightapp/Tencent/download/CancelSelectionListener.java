/*
 * Leaves edit mode on the activity when the cancel-selection control is clicked. The edit state of
 * the list is left to the activity's setEditMode.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

class CancelSelectionListener implements View.OnClickListener {

    final DownloadActivity activity;

    CancelSelectionListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setEditMode(false);
    }
}
