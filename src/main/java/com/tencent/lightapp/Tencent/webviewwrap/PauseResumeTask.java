/*
 * Runnable that pauses and then at once resumes the host's web view, reading the host's webView
 * field each time it runs.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

class PauseResumeTask implements Runnable {
    final PullRefreshChromeClient host;

    PauseResumeTask(PullRefreshChromeClient host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.webView.onPause();
        this.host.webView.onResume();
    }
}
