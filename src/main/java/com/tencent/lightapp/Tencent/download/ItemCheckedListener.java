/*
 * Writes a row check box's state back to the DownloadTask at a fixed data index in the adapter's
 * list.
 */
package com.tencent.lightapp.Tencent.download;

import android.widget.CompoundButton;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final DownloadListAdapter adapter;
    /**
     * This is the reversed data index from getView, not the list position.
     */
    final int position;

    ItemCheckedListener(DownloadListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The bounds check skips indexes that no longer exist after items are removed.
        if (this.position < this.adapter.getCount() && this.position >= 0) {
            ((DownloadTask) this.adapter.items.get(this.position)).setChecked(isChecked);
        }
    }
}
