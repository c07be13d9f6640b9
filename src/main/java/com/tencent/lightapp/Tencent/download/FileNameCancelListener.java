/*
 * Closes the file-name dialog without calling its callback, so nothing is downloaded.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

class FileNameCancelListener implements View.OnClickListener {

    final FileNameDialog dialog;

    FileNameCancelListener(FileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
