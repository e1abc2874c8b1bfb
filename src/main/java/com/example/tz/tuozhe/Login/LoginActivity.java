/*
 * Signs a user in by phone number with either a password or an SMS code, and also opens
 * registration, password recovery and WeChat login. Every click goes through onClick. getCode and
 * login check the input, build a form map with the app version, and hand the call to request.
 * request shows the server's message and runs a Done callback only when the code is "1". After a
 * successful login, saveUser stores the user and goHome replaces the task with the main screen.
 */
package com.example.tz.tuozhe.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.WangJiActivity;
import com.example.tz.tuozhe.Common.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Register.RegisterActivity_Select;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.HomeActivity;
import com.example.tz.tuozhe.Weixin.Weixin;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login with phone + password or phone + SMS code; links to register, forgotten password and
 * WeChat login. Extends Common.BaseActivity so that Weixin can toast on it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile_number, password, code_number;
    private View code_box;
    private TextView get_code, switch_login;
    /**
     * Starts false, meaning password mode. switch_login flips it, and login reads it to choose
     * both the secret field and the endpoint.
     */
    private boolean codeLogin;
    /**
     * Set only after a send-code request succeeds, and kept so onDestroy can stop it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        mobile_number = findViewById(R.id.mobile_number);
        password = findViewById(R.id.password);
        code_number = findViewById(R.id.code_number);
        code_box = findViewById(R.id.code_box);
        get_code = findViewById(R.id.get_code);
        switch_login = findViewById(R.id.switch_login);
        // One listener serves every clickable view, and onClick tells them apart by id.
        int[] ids = {R.id.act_close, R.id.get_code, R.id.sure, R.id.switch_login, R.id.register, R.id.forget, R.id.weixin_login};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer write to this screen's views after it
        // is gone. It is null when no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_close:
                finish();
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.sure:
                login();
                break;
            case R.id.switch_login://密码登录 / 验证码登录
                // Each tap flips the mode. The label then names the other mode, so in code mode it
                // reads 密码登录.
                codeLogin = !codeLogin;
                password.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
                code_box.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
                switch_login.setText(codeLogin ? "密码登录" : "验证码登录");
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity_Select.class));
                break;
            case R.id.forget:
                startActivity(new Intent(this, WangJiActivity.class));
                break;
            case R.id.weixin_login://授权结果回到 wxapi.WXEntryActivity
                new Weixin(this);
                break;
        }
    }

    private void getCode() {
        String mobile = mobile_number.getText().toString();
        // Only the length is checked, so any 11 characters pass and empty input gets the same
        // toast.
        if (mobile.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", mobile);
        request(RetrofitUtils.getIntance().getAppService().getSendCode(map), new Done() {
            @Override
            public void done(JSONObject json) {
                // The button is disabled only after the server accepts the send, so a failed
                // request leaves it usable; onFinish re-enables it.
                get_code.setClickable(false);
                // Runs a 60 s countdown that ticks each second. With 45,000 ms left, onTick shows
                // "45 S".
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long left) {
                        get_code.setText(left / 1000 + " S");
                    }

                    @Override
                    public void onFinish() {
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                    }
                }.start();
            }
        });
    }

    private void login() {
        String mobile = mobile_number.getText().toString();
        // The secret comes from whichever field is visible in the current mode.
        String secret = (codeLogin ? code_number : password).getText().toString();
        if (mobile.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (secret.isEmpty()) {
            Toast.makeText(this, codeLogin ? "请输入验证码！" : "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", mobile);
        // The key name follows the mode. For example, code login sends mobile and code and goes to
        // getCodeLogin.
        map.put(codeLogin ? "code" : "password", secret);
        request(codeLogin ? appService.getCodeLogin(map) : appService.getMobileLogin(map), new Done() {
            @Override
            public void done(JSONObject json) throws JSONException {
                // A reply without data throws here. request's catch swallows the error after the
                // message toast, so the user stays on this screen.
                saveUser(getApplicationContext(), json.getJSONObject("data"));
                goHome(LoginActivity.this);
            }
        });
    }

    /**
     * The success step of request. It may throw JSONException, which request catches.
     */
    private interface Done {
        void done(JSONObject json) throws JSONException;
    }

    /** Shows the reply's message; on code "1" runs done. */
    private void request(Observable<JsonObject> call, final Done done) {
        // The call runs on an io thread and its results arrive on the main thread, so the
        // callbacks can show toasts and change views.
        call.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the call itself end here with a generic message, and Done is
                        // not run.
                        Toast.makeText(LoginActivity.this, R.string.mistake, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject json = new JSONObject(s.toString());
                            // The server message is shown for every reply, success or failure. A
                            // missing message key throws and skips done.
                            Toast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            // Any code other than the string "1" stops here, after the toast.
                            if (json.getString("code").equals("1")) {
                                done.done(json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** Stores a logged-in user (the reply's data, as Detail/user_data has it) as MineFragment does, and sets the push alias. */
    static void saveUser(Context context, JSONObject d) {
        // optString yields an empty string for a missing key, so an incomplete reply stores blanks
        // rather than failing.
        new UserManager(context).setData(d.optString("token"), d.optString("login_name"), d.optString("nick_name"),
                d.optString("sex"), d.optString("uid"), d.optString("user_type"), d.optString("avatar"),
                d.optString("user_type"), d.optString("address"), d.optString("intro"), d.optString("account"),
                d.optString("follow_count"), d.optString("follower_count"), d.optString("vip"),
                d.optString("is_qq"), d.optString("is_weixin"), d.optString("is_weibo"), "");
        // The uid becomes the push alias, with 0 as the sequence number.
        JPushInterface.setAlias(context, 0, d.optString("uid"));
    }

    /** As BindingActivity after binding: a fresh main screen. */
    public static void goHome(Activity activity) {
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from the
        // main screen cannot return to login.
        activity.startActivity(new Intent(activity, HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
