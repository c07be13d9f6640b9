// Stand-in for the browser engine SDK's geolocation answer (answered through the platform's).
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
