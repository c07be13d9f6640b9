/*
 * Handles a tap on the pull-to-refresh header. If a refreshed page waits in state 4 and the
 * activity is on its home page, the tap hides the header, sets state 5, resets retryCount and asks
 * the activity to switch to the new page.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.view.View;

import com.tencent.lightapp.Tencent.activity.MultiTabActivity;

class PullRefreshTrigger implements HeaderTapListener {
    final PullRefreshWebViewWrap wrapper;

    PullRefreshTrigger(PullRefreshWebViewWrap wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onHeaderTap() {
        // The activity must be a MultiTabActivity, or the cast throws. Taps in any other state do
        // nothing.
        if (this.wrapper.refreshState == 4 && ((MultiTabActivity) this.wrapper.activity).isHomePage(null)) {
            this.wrapper.headerLayout.setVisibility(View.GONE);
            this.wrapper.refreshState = 5;
            this.wrapper.retryCount = 7;
            ((MultiTabActivity) this.wrapper.activity).switchNewPage();
            this.wrapper.webView2 = null;
        }

    }
}
