package com.example.tz.tuozhe.Pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Hands a payment the server prepared to Alipay or WeChat Pay.
 */
public class PayControl {
    /** orderInfo: the signed Alipay order string; the result comes back through listener. */
    public static void payAli(String orderInfo, Activity activity, AliPayReq.OnAliPayListener listener) {
        new AliPayReq(activity, listener).pay(orderInfo);
    }

    /** params: WeChat's pay fields as the server signed them (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
    public static void payWeiXin(Map<String, String> params, Activity activity) {
        // The API is created and registered with the server's appid before sending. A missing key
        // leaves that request field null.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.get("appid"), false);
        api.registerApp(params.get("appid"));
        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.packageValue = params.get("package");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");
        // This returns before payment finishes. The outcome is not reported by this method.
        api.sendReq(req);
    }
}
