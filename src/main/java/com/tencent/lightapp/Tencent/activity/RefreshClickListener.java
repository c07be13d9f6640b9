/*
 * Click listener that calls refresh() on the given NoTabActivity each time its view is clicked.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final NoTabActivity mActivity;

    RefreshClickListener(NoTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.refresh();
    }
}
