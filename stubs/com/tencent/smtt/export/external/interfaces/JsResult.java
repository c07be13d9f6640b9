// Stand-in for the browser engine SDK's JS dialog result (answered through the platform's).
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
