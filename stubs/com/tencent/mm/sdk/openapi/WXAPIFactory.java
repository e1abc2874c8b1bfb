// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.openapi.WXAPIFactory): the API it makes
// keeps the registered app id and every request sent (nothing goes to WeChat); the last one made
// is in the static field last. handleIntent reads WeChat's answer from the Intent's extras
// (int "errCode", String "code": a SendAuth.Resp), as whoever plays WeChat put them there.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static Api last;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        last = new Api(context, appId);
        return last;
    }

    public static class Api implements IWXAPI {
        public final Context context;
        public final String appId;
        public String registeredAppId;
        public final List<BaseReq> sent = new ArrayList<>();

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sent.add(req);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("errCode")) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("errCode", -1);
            resp.code = intent.getStringExtra("code");
            handler.onResp(resp);
            return true;
        }
    }
}
