/*
 * Carries a yes or no answer that arrives through ActionCallback to the X5 geolocation callback
 * for one origin, captured when the decision object is built.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import com.tencent.lightapp.Tencent.ActionCallback;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

class GeolocationDecision implements ActionCallback {
    final GeolocationPermissionsCallback callback;
    final String origin;
    /**
     * Holds the host only; onConfirm and onCancel never read it.
     */
    final PullRefreshChromeClient host;

    GeolocationDecision(PullRefreshChromeClient host, GeolocationPermissionsCallback callback, String origin) {
        this.host = host;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onConfirm() {
        // Grants access and asks for the grant to be retained (third argument true), so the origin
        // should not be prompted again.
        callback.invoke(origin, true, true);
    }

    @Override
    public void onCancel() {
        // Denies access without retaining the answer, so the same origin may be prompted again
        // later.
        callback.invoke(origin, false, false);
    }
}
