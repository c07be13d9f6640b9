/*
 * Runnable that pauses and immediately resumes the owner chrome client's WebView. onHideCustomView
 * posts it 500 ms after putting the WebView back into its parent.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.util.Log;

class CommonCustomViewHideRefresh implements Runnable {
    final CommonWebChromeClient owner;

    CommonCustomViewHideRefresh(CommonWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.webView.onPause();
        this.owner.webView.onResume();
        Log.i("devuser_thread", "onShowCustomView----pause");
    }
}
