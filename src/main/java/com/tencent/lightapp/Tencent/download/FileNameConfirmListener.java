/*
 * Reads the name the user typed, trims it, and hands it with the dialog's stored url to the
 * callback before closing the dialog.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

class FileNameConfirmListener implements View.OnClickListener {

    final FileNameDialog dialog;

    FileNameConfirmListener(FileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimming can yield an empty string; it is passed on as it is.
        String fileName = this.dialog.fileNameEdit.getText().toString().trim();
        // url comes from setFileInfo; if that was never called it is null here.
        this.dialog.callback.onFileNameConfirmed(this.dialog.url, fileName);
        this.dialog.dismiss();
    }
}
