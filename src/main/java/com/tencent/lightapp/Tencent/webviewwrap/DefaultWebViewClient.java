package com.tencent.lightapp.Tencent.webviewwrap;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * Client of a new web view until a wrap installs its own; it keeps the default behaviour.
 */
final class DefaultWebViewClient extends WebViewClient {
}
