package com.tencent.lightapp.Tencent;

/**
 * Names of the events reported through AppCore.report.
 */
public class LightAppCore {
	/**
	 * The value is what AppCore.report hands to UserAction.onUserAction.
	 */
	public static final String LAUNCH_EVENT = "LAUNCH_EVENT";
	public static final String OPEN_BY_QBROWSER = "OPEN_BY_QBROWSER";
	public static final String EVENT_DOWNLOAD = "EVENT_DOWNLOAD";
}
