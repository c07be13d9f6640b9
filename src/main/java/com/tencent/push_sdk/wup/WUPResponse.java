package com.tencent.push_sdk.wup;

import com.tencent.lightapp.wup.taf.UniPacket;

/**
 * A decoded WUP reply: its values by name and the function's return code.
 */
public class WUPResponse {
	private final UniPacket mPacket;
	private final ClassLoader mClassLoader;
	/**
	 * This is null until setReturnCode is called.
	 */
	private Integer mReturnCode;
	private int mFlow;
	private int mApn;
	private boolean mNeedStatFlow;
	private String mContextFeature;

	public WUPResponse(UniPacket packet) {
		this(packet, null);
	}

	public WUPResponse(UniPacket packet, ClassLoader loader) {
		mPacket = packet;
		mClassLoader = loader;
	}

	/**
	 * True when the server's return code is 0.
	 */
	public boolean isSuccess() {
		// A missing return code counts as failure. The null check comes first so unboxing cannot
		// throw.
		return mReturnCode != null && mReturnCode == 0;
	}

	public Object get(String name) {
		// Uses the loader given at construction, which the one-argument constructor leaves null.
		return mPacket.get(name, false, mClassLoader);
	}

	public String getFuncName() {
		return mPacket.getFuncName();
	}

	public String getServantName() {
		return mPacket.getServantName();
	}

	public void setReturnCode(Integer returnCode) {
		mReturnCode = returnCode;
	}

	public void setFlow(int flow) {
		mFlow = flow;
	}

	public void setApn(int apn) {
		mApn = apn;
	}

	public void setNeedStatFlow(boolean needStatFlow) {
		mNeedStatFlow = needStatFlow;
	}

	public void setContextFeature(String contextFeature) {
		mContextFeature = contextFeature;
	}
}
