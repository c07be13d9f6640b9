package com.tencent.push_sdk.wup;

import LIGHTAPP.MTT.TokenFeatureRsp;

/**
 * A page's token-feature request and the callback that gets the server's answer.
 */
public class PushTokenReq {
	/**
	 * Called with the server's answer to this token-feature request.
	 */
	public interface Callback {
		void onResp(TokenFeatureRsp rsp);
	}

	public String uid;
	public String feature;
	public String url;
	public Callback callback;
}
