// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): receives the
// answers that IWXAPI.handleIntent finds in an Intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
