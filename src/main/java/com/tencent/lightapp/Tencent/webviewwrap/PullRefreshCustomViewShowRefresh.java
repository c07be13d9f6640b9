/*
 * Runnable that pauses and immediately resumes the owner chrome client's WebView. onShowCustomView
 * posts it 500 ms after showing the download prompt.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.util.Log;

class PullRefreshCustomViewShowRefresh implements Runnable {
    final PullRefreshChromeClient owner;

    PullRefreshCustomViewShowRefresh(PullRefreshChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.webView.onPause();
        this.owner.webView.onResume();
        Log.i("devuser_thread", "onShowCustomView----pause");
    }
}
