/*
 * Handles taps on download rows. In edit mode a tap toggles the task's checked flag. Otherwise the
 * task's state decides whether the download is paused, the finished file is opened, or the
 * download is started through the activity's manager.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadActivity activity;

    ItemClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reverses the position the same way getView does: with 5 tasks, position 0 maps to index
        // 4.
        int index = this.activity.adapter.getCount() - 1 - position;
        if (this.activity.isEditMode()) {
            this.activity.adapter.toggleItemChecked(index);
            // Refreshes the row so its check box shows the toggled flag.
            this.activity.adapter.notifyDataSetChanged();
        } else {
            DownloadTask task = (DownloadTask) this.activity.adapter.getItems().get(index);
            String url = task.getUrl();
            // State 2 pauses the download, state 4 opens the finished file, and any other
            // state starts (or resumes) the download.
            if (task != null && task.getState() == 2) {
                this.activity.manager.pauseDownload(url);
                if (this.activity.adapter != null)
                    this.activity.adapter.notifyDataSetChanged();
            } else if (task != null && task.getState() == 4) {
                // No list refresh follows, because opening a file does not change the task.
                DownloadManager.openFile(task.getSavePath(), task.getPackageName());
            } else {
                this.activity.manager.startDownload(url, task.getContentType(),
                        task.getPackageName(), task.getFileName());
                if (this.activity.adapter != null)
                    this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
