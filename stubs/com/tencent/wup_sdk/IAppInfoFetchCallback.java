// Part of the replacement for the light-app WUP SDK (com.tencent.wup_sdk): the answer to
// WUPManager.requestAppInfo, called on the request's worker thread.
package com.tencent.wup_sdk;

import LIGHTAPP.MTT.LightAppData;

public interface IAppInfoFetchCallback {
	void onFailure();

	void onSuccess(LightAppData appInfo);
}
