// Stand-in for the browser engine SDK's chrome client interface; only its custom view callback
// is used (answered through the platform's).
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
