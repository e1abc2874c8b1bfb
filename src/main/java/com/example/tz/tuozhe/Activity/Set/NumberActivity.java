/*
 * Shows account-and-security state: the bound phone number and whether QQ, WeChat and Weibo are
 * linked. onCreate first fills the views from values cached in the "DATA" preferences, so the
 * screen is not blank while waiting. getBind then asks the server for current values, and on code
 * "1" show overwrites the same views. The fresh values are shown but not stored back into the
 * preferences. Tapping the amend row opens AmendActivity.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.AmendActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号与安全: the phone, the QQ / WeChat / Weibo binding state, and the way to change the password.
 */
public class NumberActivity extends BaseActivity implements View.OnClickListener {
    private TextView phone, qq_state, weixin_state, weibo_state;
    /**
     * Held for the whole screen: it is read once in onCreate and again for the token in getBind.
     */
    private SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        phone = findViewById(R.id.phone);
        qq_state = findViewById(R.id.qq_state);
        weixin_state = findViewById(R.id.weixin_state);
        weibo_state = findViewById(R.id.weibo_state);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("账号与安全");
        findViewById(R.id.amend).setOnClickListener(this);
        // Keys missing from preferences default to "". show renders that as an empty phone and 未绑定
        // for every platform.
        show(data.getString("mobile_name", ""), data.getString("is_qq", ""),
                data.getString("is_weixin", ""), data.getString("is_weibo", ""));
        getBind();
    }

    /**
     * A platform counts as bound only when its flag is exactly the string "1"; "0", "" or any
     * other value shows 未绑定. Both callers, onCreate and the main-thread onNext, run on the UI
     * thread.
     */
    private void show(String mobile, String qq, String weixin, String weibo) {
        phone.setText(mobile);
        qq_state.setText(qq.equals("1") ? "已绑定" : "未绑定");
        weixin_state.setText(weixin.equals("1") ? "已绑定" : "未绑定");
        weibo_state.setText(weibo.equals("1") ? "已绑定" : "未绑定");
    }

    private void getBind() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        RetrofitUtils.getIntance().getAppService().getThreeBind(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are silent; the cached values shown in onCreate simply stay.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject json = new JSONObject(s.toString());
                            if (json.getString("code").equals("1")) {
                                JSONObject d = json.getJSONObject("data");
                                // All four getString calls run before show. If any key is missing,
                                // the exception skips show entirely and the cached display stays
                                // unchanged.
                                show(d.getString("mobile"), d.getString("is_qq"), d.getString("is_weixin"), d.getString("is_weibo"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the amend view registers this listener, so no id check is needed.
        startActivity(new Intent(this, AmendActivity.class));
    }
}
