// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.modelpay.PayReq): the pay request handed to
// IWXAPI.sendReq; the stand-in API only keeps it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
