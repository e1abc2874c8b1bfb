/*
 * Creating a Weixin object registers the app with the WeChat SDK and at once starts a WeChat login
 * by sending a SendAuth request. Each failed check is reported with a toast on
 * BaseActivity.getInstance(), and no request is then sent.
 */
package com.example.tz.tuozhe.Weixin;

import android.content.Context;
import android.widget.Toast;

import com.example.tz.tuozhe.Common.BaseActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Weixin {
    private IWXAPI mWXAPI;

    private void registerToWeiXin(Context context) {
        mWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    public Weixin(Context context) {
        // mWXAPI is an instance field and is null in a new object, so registration runs on every
        // construction, before login.
        if (mWXAPI == null) {
            registerToWeiXin(context);
        }
        login();
    }

    public boolean isWXAPPInstalled() {
        // Returns true whenever an API object exists. No query about the installed app is made
        // here.
        if (mWXAPI == null) {
            Toast.makeText(BaseActivity.getInstance(), "微信注册失败！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    public void login() {
        // When the check fails, two toasts appear: one from isWXAPPInstalled and this one.
        if (!isWXAPPInstalled()) {
            Toast.makeText(BaseActivity.getInstance(), "您的手机未安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }

        // If the installed WeChat does not support the API, only a toast is shown and no request
        // is sent.
        if (!mWXAPI.isWXAppSupportAPI()) {
            Toast.makeText(BaseActivity.getInstance(), "您的手机微信版本太低！", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user-info authorization, and state is a fixed value sent along with
        // the request.
        req.scope = "snsapi_userinfo";
        req.state = "tuozhe";
        mWXAPI.sendReq(req);
    }
}
