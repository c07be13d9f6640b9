/*
 * Handles the action dialog's positive button: it runs the dialog's onPositive callback and then
 * dismisses the dialog.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    ConfirmClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it still sees the dialog's state; actionListener
        // must be set or this throws.
        this.dialog.actionListener.onPositive();
        this.dialog.dismiss();
    }
}
