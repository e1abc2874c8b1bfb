/*
 * Links a phone number to a social login whose token, openid and type arrive as extras on the
 * launching Intent. The user picks a role in the radio group, asks for an SMS code and then
 * submits number, code and role. Requesting a code starts a countdown: a Timer task decrements
 * number every second and posts to a main-thread Handler, which updates the get_code label and,
 * once the count falls below zero, cancels the timer and re-enables the button. A successful
 * binding saves the user profile through UserManager, sets the JPush alias to the stored uid and
 * opens HomeActivity in a new task. onDestroy writes default user data when the stored mobile or
 * user type is still empty.
 */
package com.example.tz.tuozhe.Activity.Binding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.HomeActivity;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindingActivity extends BaseActivity implements View.OnClickListener{
    private RadioGroup binding_regp;
    private RadioButton yezhu,shejishi;
    /**
     * Starts at "2", so submitting without touching the radio group sends that role.
     */
    private String yz_sjs = "2";//1：业主 2：设计师

    private EditText mobile_number,code_number;
    private TextView get_code,sure;

    /**
     * Created lazily when a code is sent successfully, and cancelled and set to null when the
     * countdown ends.
     */
    private Timer timer;
    private SharedPreferences data;
    private static final int CODE_MAIN = 1;
    private String mobile;
    /**
     * Seconds left in the countdown; Time decrements it on the timer thread and the handler reads
     * and resets it on the main thread.
     */
    private int number = 60;
    /**
     * Bound to the main looper so the label and button updates run on the UI thread even though
     * Time runs on the timer's own thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MAIN ) {
                // Starting from 60, the first tick shows "59 S".
                get_code.setText(number+" S");

                // The count reaches -1 after 61 ticks, about 61 seconds after the code was sent;
                // the "-1 S" text is replaced in the same pass, so it never shows.
                if(number<0){
                    timer.cancel();
                    timer = null;
                    get_code.setText("获取验证码");
                    get_code.setClickable(true);
                    // Restored so the next code request counts down from 60 again.
                    number=60;
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getApplicationContext().getSharedPreferences("DATA",MODE_PRIVATE);
        binding_regp = (RadioGroup) findViewById(R.id.binding_regp);
        yezhu = (RadioButton) findViewById(R.id.yezhu);
        shejishi = (RadioButton) findViewById(R.id.shejishi);

        mobile_number = (EditText) findViewById(R.id.mobile_number);
        code_number = (EditText) findViewById(R.id.code_number);
        get_code = (TextView) findViewById(R.id.get_code);
        sure = (TextView) findViewById(R.id.sure);

        TextView act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("绑定手机号");
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
        initClick();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any countdown messages still queued so the handler does not update views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        // When either the "mobile_name" or the "user_type" preference is empty, the stored user
        // data is overwritten with this fixed set of default values.
        if(data.getString("mobile_name", "").isEmpty() || data.getString("user_type", "").isEmpty()){
            new UserManager(getApplicationContext()).setData("", "1", "1", "1", "1", "",
                    "1", "0", "1", "1", "0", "0", "0", "", "", "", "", "");
        }
    }
    //选择状态
    private void initClick() {
        binding_regp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the role sent as "user_type": yezhu to "1", shejishi
                // to "2".
                switch (checkedId){
                    case R.id.yezhu:
                        yz_sjs = "1";
                        break;
                    case R.id.shejishi:
                        yz_sjs = "2";
                        break;

                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code:
                getCode();
                break;
            case R.id.sure:
                sure();
                break;
        }
    }
    //获取验证码
    private void getCode(){
        // A local variable that shadows the field; only the request uses it.
        String mobile = mobile_number.getText().toString();
        if(mobile.isEmpty()){
            Toast.makeText(BindingActivity.this,"请输入手机号！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks the length only, so any 11-character input is sent without checking for digits.
        if(mobile.length() != 11){
            Toast.makeText(BindingActivity.this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile",mobile);
        appService.getSendCode(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String new_message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // The server's message is shown whatever the result code is.
                            ShowToast(new_message);
                            // Only code "1" starts the countdown and disables the button; any
                            // other code leaves the button clickable for another try.
                            if(code.equals("1")){
                                if(timer == null){
                                    timer = new Timer();
                                }
                                // First tick after 1000 ms, then one every 1000 ms until the
                                // handler cancels the timer.
                                timer.schedule(new Time(),1000,1000);
                                get_code.setClickable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Runs on the Timer's thread and only decrements the count and posts to the handler, leaving
     * all view changes to the main thread.
     */
    class Time extends TimerTask {
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }

    //绑定手机号
    private void sure(){
        // Stored in the field because the success callback below reads it when saving the profile.
        mobile = mobile_number.getText().toString();
        String code = code_number.getText().toString();
        if(mobile.isEmpty()){
            Toast.makeText(BindingActivity.this,"请输入手机号！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(code.isEmpty()){
            Toast.makeText(BindingActivity.this,"请输入验证码！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(mobile.length() != 11){
            Toast.makeText(BindingActivity.this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // The token and openid come from the launching Intent and are forwarded unchanged.
        map.put("token",getIntent().getStringExtra("token"));
        map.put("openid",getIntent().getStringExtra("openid"));
        map.put("mobile",mobile);
        // The launching Intent must carry a "type" extra; "qq" is sent as "2" and any other value
        // as "1".
        map.put("type",getIntent().getStringExtra("type").equals("qq")?"2":"1");
        map.put("code",code);
        map.put("user_type",yz_sjs);
        appService.getBinDing(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String new_message = jsonObject.getString("message");
                            Toast.makeText(BindingActivity.this, new_message,Toast.LENGTH_SHORT).show();
                            String code = jsonObject.getString("code");
                            if(code.equals("1")){
                                UserManager userManager = new UserManager(getApplicationContext());
                                // Rebuilds the profile from stored preferences, taking the mobile
                                // from the field and the user type from the selected role, in
                                // UserManager's argument order.
                                userManager.setData(data.getString("token", ""), mobile, data.getString("nick_name", ""),
                                        data.getString("sex", ""), data.getString("uid", ""), yz_sjs, data.getString("avatar", ""), data.getString("state", ""), data.getString("address", ""), data.getString("intro", ""),
                                        data.getString("account", ""), data.getString("follow", ""), data.getString("follower", ""), data.getString("vip", ""),
                                        data.getString("is_qq", ""), data.getString("is_weixin", ""), data.getString("is_weibo", ""), data.getString("ry_token", ""));
                                // Sets the push alias to the stored uid, with 0 as the sequence
                                // number.
                                JPushInterface.setAlias(getApplicationContext(),0,data.getString("uid", ""));
                                // NEW_TASK with CLEAR_TASK removes this screen and the activities
                                // below it from the back stack, so Back from HomeActivity does not
                                // return here.
                                Intent intent = new Intent(BindingActivity.this,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
