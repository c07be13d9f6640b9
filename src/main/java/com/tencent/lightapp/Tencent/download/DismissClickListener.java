/*
 * Closes the action dialog without calling either onPositive or onNegative on its listener.
 */
package com.tencent.lightapp.Tencent.download;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    DismissClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
