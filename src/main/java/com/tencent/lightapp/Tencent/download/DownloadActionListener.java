/*
 * Connects the action dialog's two buttons to removeSelected on the activity, passing the clearAll
 * flag that the Clear or Delete button set last.
 */
package com.tencent.lightapp.Tencent.download;

class DownloadActionListener implements DialogActionListener {

    final DownloadActivity activity;

    DownloadActionListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        // Passes false as the first argument and true from onNegative; the second argument carries
        // clearAll in both cases.
        this.activity.removeSelected(false, this.activity.clearAll);
    }

    @Override
    public void onNegative() {
        this.activity.removeSelected(true, this.activity.clearAll);
    }
}
