/*
 * WeChat callbacks are routed through the SDK's handleIntent, both when the activity is created
 * and when it is reused. onResp accepts only a successful SendAuth response. It sends the auth
 * code to getOtherLogin, stores the returned session with UserManager, and then either opens
 * BindingActivity (no login_name) or sets the push alias and goes home. Every failure path shows a
 * toast and finishes.
 */
package com.example.tz.tuozhe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.Binding.BindingActivity;
import com.example.tz.tuozhe.Bean.UserInfoModel;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.Utils.share.ShareWeiXinManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeChat sends its answer to the login request (Weixin) here. With the auth code the server logs
 * the WeChat account in: one with a phone goes home, one without binds a phone first.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest callback once the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false when the intent is not a WeChat callback, and the activity
        // closes. When it returns true, the SDK calls onResp on this handler.
        if (!WXAPIFactory.createWXAPI(this, ShareWeiXinManager.APP_ID, true).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0: the user agreed
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) {
            // Any non-zero errCode, or a response that is not a SendAuth.Resp, ends here before
            // any request is sent.
            Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // The server exchanges the auth code. The request carries only the app version and this
        // code, with no token or uid.
        map.put("code", ((SendAuth.Resp) resp).code);
        RetrofitUtils.getIntance().getAppService().getOtherLogin(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors show the generic mistake string and close the
                        // activity, and nothing is saved.
                        Toast.makeText(WXEntryActivity.this, R.string.mistake, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(UserInfoModel model) {
                        UserInfoModel.DataBean d = model.getData();
                        // Success requires the code string to be exactly "1" and data to be
                        // present. Calling equals on the literal avoids a NullPointerException
                        // when the code is null. Otherwise the server's message is shown.
                        if (!"1".equals(model.getCode()) || d == null) {
                            Toast.makeText(WXEntryActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // BindingActivity copies token and uid from DATA (and clears DATA if no phone gets bound).
                        new UserManager(getApplicationContext()).setData(d.getToken(), d.getLogin_name(), "", "",
                                d.getUid(), d.getUser_type(), "", d.getUser_type(), "", "", "0", "0", "0", "0",
                                "", "1", "", "");
                        // A null or empty login_name sends the account to BindingActivity with its
                        // token, openid and the type "weixin". Any other value is treated as an
                        // account ready to go home.
                        if (d.getLogin_name() == null || d.getLogin_name().isEmpty()) {
                            Intent intent = new Intent(WXEntryActivity.this, BindingActivity.class);
                            intent.putExtra("token", d.getToken());
                            intent.putExtra("openid", d.getOpenid());
                            intent.putExtra("type", "weixin");
                            startActivity(intent);
                            finish();
                        } else {
                            // The push alias is the server uid, set before going home. Accounts
                            // sent to binding do not get an alias here.
                            JPushInterface.setAlias(getApplicationContext(), 0, d.getUid());
                            LoginActivity.goHome(WXEntryActivity.this);
                        }
                    }
                });
    }
}
