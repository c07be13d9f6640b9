// Stand-in for the browser engine SDK's ValueCallback: the platform callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
