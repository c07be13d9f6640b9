/*
 * Handles the action dialog's negative button: it runs the listener's onNegative, then dismisses
 * the dialog.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

class RejectClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    RejectClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss; actionListener must be non-null.
        this.dialog.actionListener.onNegative();
        this.dialog.dismiss();
    }
}
