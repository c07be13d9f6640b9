package com.tencent.push_sdk.wup;

import java.util.ArrayList;

/**
 * Several WUP requests sent in one HTTP body.
 */
public class MultiWUPRequest extends WUPRequest {
	private final ArrayList<WUPRequest> mRequests = new ArrayList<WUPRequest>();

	public MultiWUPRequest() {
		// There is no servant or function of its own; the contained requests carry them.
		super(null, null);
	}

	public ArrayList<WUPRequest> getRequests() {
		return mRequests;
	}
}
