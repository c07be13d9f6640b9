// Stand-in for the browser engine SDK's JS prompt result (answered through the platform's).
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
