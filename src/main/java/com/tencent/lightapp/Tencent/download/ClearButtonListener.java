/*
 * Starts the clear-all flow. With no adapter or an empty list it shows a "no task" toast;
 * otherwise it marks the action as clear-all and opens the shared action dialog.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;
import android.widget.Toast;

import com.tencent.lightapp.Tencent.R;

class ClearButtonListener implements View.OnClickListener {

    final DownloadActivity activity;

    ClearButtonListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check comes first, so getCount is never called on a missing adapter.
        if (this.activity.adapter == null || this.activity.adapter.getCount() <= 0) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.download_no_task, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Set before the dialog opens because DownloadActionListener reads clearAll only when
            // a dialog button is pressed.
            this.activity.clearAll = true;
            this.activity.getActionDialog().setAction("CLEAR_BUTTON_CLICKED");
            this.activity.getActionDialog().show();
        }
    }
}
