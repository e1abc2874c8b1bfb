// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.openapi.WXAPIFactory): the API it makes
// keeps the registered app id and every request sent (nothing goes to WeChat); the last one made
// is in the static field last.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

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
    }
}
