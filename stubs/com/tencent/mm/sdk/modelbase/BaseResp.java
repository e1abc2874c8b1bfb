// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a
// request; errCode 0 means success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
