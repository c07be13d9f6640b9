/*
 * Sends shares to a single chat (the session scene) rather than the timeline.
 */
package com.tencent.lightapp.Tencent.wxshare;

public class SessionShare extends AbstractWXShare {
	@Override
	protected boolean isTimeline() {
		return false;
	}
}
