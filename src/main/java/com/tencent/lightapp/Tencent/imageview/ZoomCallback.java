package com.tencent.lightapp.Tencent.imageview;

/**
 * Told when the zoom view is tapped.
 */
public interface ZoomCallback {
	/**
	 * Fires only for a confirmed single tap, never for a tap that is part of a double tap.
	 */
	void onZoomClick();
}
