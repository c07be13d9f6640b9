/*
 * Receives token-feature responses through the IServiceCallbackInternal Binder stub and passes
 * each JSON string unchanged to QBPushManager's singleton.
 */
package com.tencent.push_sdk.service;

import android.os.RemoteException;

import com.tencent.push_sdk.export.QBPushManager;

public class ServiceCallbackInternalImpl extends IServiceCallbackInternal.Stub {
    @Override
    public void onTokenFeatureResp(String respJsonStr) throws RemoteException {
        QBPushManager.getInstance().notifyTokenFeatureResp(respJsonStr);
    }
}
