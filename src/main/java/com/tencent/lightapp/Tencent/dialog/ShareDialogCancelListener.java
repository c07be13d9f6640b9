/*
 * Closes the share dialog on cancel, going through ShareDialog.dismiss so the backdrop closes too.
 */
package com.tencent.lightapp.Tencent.dialog;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener{
    final ShareDialog dialog;

    ShareDialogCancelListener(ShareDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
