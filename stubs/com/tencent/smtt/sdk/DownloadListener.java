// Stand-in for the browser engine SDK's DownloadListener: the platform listener, handed straight
// to the platform web view.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
