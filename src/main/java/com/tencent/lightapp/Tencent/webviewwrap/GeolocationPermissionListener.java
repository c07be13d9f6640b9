/*
 * Dialog answer handler that reports the user's geolocation choice to the engine callback for the
 * stored origin.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import com.tencent.lightapp.Tencent.ActionCallback;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

class GeolocationPermissionListener implements ActionCallback {
    final CommonWebChromeClient owner;
    final GeolocationPermissionsCallback callback;
    final String url;

    GeolocationPermissionListener(CommonWebChromeClient owner, GeolocationPermissionsCallback callback, String url) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onCancel() {
        // Refusing denies access and asks the engine not to remember the choice (both flags
        // false).
        this.callback.invoke(this.url, false, false);
    }

    @Override
    public void onConfirm() {
        // Allowing grants access and asks the engine to remember the choice for this origin.
        this.callback.invoke(this.url, true, true);
    }
}
