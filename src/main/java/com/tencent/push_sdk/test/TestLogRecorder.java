/*
 * Keeps a process-wide in-memory text log. Each entry is a local timestamp, a tab, the message and
 * CRLF. Once the length reaches 1,048,576 characters, the first 349,525 (SIZE/3, truncated) are
 * dropped.
 */
package com.tencent.push_sdk.test;

import java.util.Date;

public class TestLogRecorder {
	private static final int SIZE = 1024 * 1024;
	private static TestLogRecorder mInstance = null;
	private StringBuilder mRecorded = null;
	public TestLogRecorder(){
		mRecorded = new StringBuilder(SIZE);
	}
	private static TestLogRecorder getInstance() {
		if(mInstance == null) {
			mInstance = new TestLogRecorder();
		}
		return mInstance;
	}
	public static void log(String msg) {
		getInstance().mRecorded.append(new Date().toLocaleString()+"\t"+msg+"\r\n");
		if(getInstance().mRecorded.length() >= SIZE) {
			// drop the oldest third of the buffer once it is full
			getInstance().mRecorded.delete(0, SIZE/3);
		}
	}
	public static String getAllLogs() {
		return getInstance().mRecorded.toString();
	}
}
