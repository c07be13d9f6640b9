package com.tencent.lightapp.Tencent.download;

import android.view.View;
import android.widget.AdapterView;

/**
 * Enters edit mode on a long press, provided the list has an adapter.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DownloadActivity activity;

    ItemLongClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.adapter != null) {
            this.activity.setEditMode(true);
        }
        // Returns true in every case, so the long press is consumed and no ordinary click follows
        // it.
        return true;
    }
}
