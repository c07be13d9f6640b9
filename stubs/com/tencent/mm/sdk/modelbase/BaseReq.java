// Stand-in for the messaging app's share SDK: a request handed to the messenger.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
