// Stand-in for the browser engine's client extension type (engine-only).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewClientExtension {
}
