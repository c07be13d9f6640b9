/*
 * Sends shares to the timeline scene, which applies the timeline title and image rules.
 */
package com.tencent.lightapp.Tencent.wxshare;

public class TimelineShare extends AbstractWXShare {	
	@Override
	protected boolean isTimeline() {		
		return true;
	}
}
