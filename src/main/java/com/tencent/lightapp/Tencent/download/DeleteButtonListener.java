/*
 * Starts the delete-selected flow. It warns when nothing is checked; otherwise it marks the action
 * as not clear-all and opens the shared action dialog, whose buttons then act on the checked
 * tasks.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;
import android.widget.Toast;

import com.tencent.lightapp.Tencent.R;

class DeleteButtonListener implements View.OnClickListener {

    final DownloadActivity activity;

    DeleteButtonListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty but non-null adapter has no checked items, so it also lands here and shows the
        // toast.
        if (this.activity.adapter != null && !this.activity.adapter.hasCheckedItems()) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.download_select_delete_file,
                    Toast.LENGTH_LONG).show();
        } else if (this.activity.adapter == null || this.activity.adapter.getCount() <= 0) {
            // This branch returns without action when the adapter is null.
            return;
        } else {
            // Resets a clearAll flag that an earlier Clear click may have left as true.
            this.activity.clearAll = false;
            this.activity.getActionDialog().setAction("DELETE_BUTTON_CLICKED");
            this.activity.getActionDialog().show();
        }
    }
}
