/*
 * Collects a phone number, SMS code and password, sends them through the shared Retrofit service,
 * and reacts to the JSON reply. Both buttons go to onClick, which checks the number first. The
 * code button then only requests an SMS. The confirm button also needs a code and a password, and
 * it sends the user_type taken from the launching intent's owner_stylist extra. Each request is
 * observed on the main thread by a Reply whose flag decides what a successful code "1" does. The
 * countdown it may start is kept in timer so onDestroy can cancel it.
 */
package com.example.tz.tuozhe.Register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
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
 * Registers an owner ("owner_stylist" = "1") or designer ("2") account with phone, SMS code and
 * password, then goes back to the login screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile_number, code_number, password;
    private TextView get_code;
    /**
     * Set only after a successful code request; null until then, which onDestroy checks before
     * cancelling.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        mobile_number = findViewById(R.id.mobile_number);
        code_number = findViewById(R.id.code_number);
        password = findViewById(R.id.password);
        get_code = findViewById(R.id.get_code);
        TextView act_title = findViewById(R.id.act_title);
        // Any extra other than "2", including a missing one, shows the owner title.
        act_title.setText("2".equals(getIntent().getStringExtra("owner_stylist")) ? "设计师注册" : "业主注册");
        get_code.setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        String mobile = mobile_number.getText().toString();
        // Only the length is checked, so any 11 characters pass, digits or not.
        if (mobile.length() != 11) {
            ShowToast("请输入正确的手机号！");
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // Both requests start from these version and mobile entries; registration adds its fields
        // to this same map.
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", mobile);
        if (v.getId() == R.id.get_code) {
            // The call runs on the io scheduler and the reply is delivered on the main thread, so
            // Reply may touch views directly.
            appService.getSendCode(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Reply(true));
            return;
        }
        if (code_number.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            ShowToast("请完善信息！");
            return;
        }
        map.put("code", code_number.getText().toString());
        map.put("password", password.getText().toString());
        // When the launching intent has no owner_stylist extra, this puts null under user_type.
        map.put("user_type", getIntent().getStringExtra("owner_stylist"));
        appService.getMobileRegister(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Reply(false));
    }

    /** Shows the message; on code "1" starts the resend countdown (code) or goes back to login (register). */
    private class Reply implements Observer<JsonObject> {
        /**
         * True for the SMS-code request, false for registration.
         */
        private final boolean code;

        Reply(boolean code) {
            this.code = code;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            ShowToast(getString(R.string.mistake));
        }

        @Override
        public void onNext(JsonObject s) {
            try {
                JSONObject json = new JSONObject(s.toString());
                ShowToast(json.getString("message"));
                // The message is toasted whatever the code, and any code other than "1" stops
                // here. A reply missing the message or code key throws JSONException, which is
                // caught below.
                if (!json.getString("code").equals("1")) {
                    return;
                }
                if (!code) {
                    finish();
                    return;
                }
                // Blocks repeat requests for 60 s. Each one-second tick shows the whole seconds
                // left, e.g. 59000 ms as "59 S", and onFinish restores the label and clickability.
                get_code.setClickable(false);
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
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
