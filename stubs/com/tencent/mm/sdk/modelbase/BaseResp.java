// Stand-in for the messaging app's share SDK: the messenger's answer (0 = OK).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
