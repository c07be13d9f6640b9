/*
 * Single-method callback a view can fire when its header is tapped.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

public interface HeaderTapListener {
    void onHeaderTap();
}
