/*
 * Runs the forgot-password flow: the user requests an SMS code for an 11-character phone number,
 * waits out a countdown on the code button, then submits phone, code and new password. getCode
 * sends the request. When the server answers code "1", it starts a Timer whose Time task lowers
 * number every second on a background thread and posts CODE_MAIN to mHandler. mHandler updates the
 * button label on the main thread and re-enables the button when the count runs out. sure sends
 * the reset and closes the screen when the server message reports success.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ToastUtils;
import com.example.tz.tuozhe.Utils.Version;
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

public class WangJiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Phone, SMS code and new password inputs; sure reads name_massage as the new password.
     */
    private EditText mobile_number,code_number,name_massage;
    private TextView get_code;
    private SharedPreferences data;
    /**
     * Created when a code is sent and set back to null when the countdown ends, so the next send
     * gets a fresh Timer.
     */
    private Timer timer;
    /**
     * Seconds left on the countdown. The Time task writes it on the timer thread and mHandler
     * reads it on the main thread.
     */
    private int number = 60;
    private static final int CODE_MAIN = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        mobile_number=findViewById(R.id.mobile_number);
        code_number=findViewById(R.id.code_number);
        name_massage=findViewById(R.id.name_massage);
        get_code=findViewById(R.id.get_code);

        TextView sure=findViewById(R.id.sure);
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued for mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Bound to the main looper, so ticks posted from the timer thread update the label on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == CODE_MAIN){
                // The label is set before the check, so on the tick that takes number to -1 it is
                // at once overwritten with the reset text. Starting from 60, that is the 61st
                // tick, about 61 seconds after sending.
                get_code.setText(number+ " S");
                if(number < 0){
                    timer.cancel();
                    timer = null;
                    get_code.setText("获取验证码");
                    get_code.setClickable(true);
                    // Restored so the next countdown starts from 60 again.
                    number = 60;
                }
            }
        }
    };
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
    private void getCode() {
        String phone=mobile_number.getText().toString();
        // Only emptiness and length are checked, so any 11 characters pass.
        if (phone.isEmpty()){
            Toast.makeText(this,"请填写手机号！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(phone.length()!=11){
            Toast.makeText(this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<String,String>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token" , ""));
        map.put("mobile", phone);

        appService.getWangJiCode(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject js=new JSONObject(value.toString());
                            String code=js.getString("code");
                            // Code "1" means the SMS was sent; only then does the countdown start
                            // and the button stop taking clicks.
                            if(code.equals("1")){
                                if (timer == null) {
                                    timer = new Timer();
                                }
                                // First tick after 1000 ms, then one every 1000 ms, each lowering
                                // number by one.
                                timer.schedule(new Time(), 1000, 1000);
                                // Only mHandler makes it clickable again, once the count passes
                                // below 0.
                                get_code.setClickable(false);
                                ToastUtils.showToast(WangJiActivity.this,"发送成功");
                            } else {
                                String message=js.getString("message");
                                Toast.makeText(WangJiActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
    class Time extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so it touches no views and hands the label update to
            // mHandler.
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }
    /**
     * 修改密码接口
     */
    private void sure(){
        String mobile=mobile_number.getText().toString();
        String code=code_number.getText().toString();
        String pwd=name_massage.getText().toString();
        // All three fields are required; the phone is checked for length only, as in getCode.
        if (mobile.isEmpty()||code.isEmpty()||pwd.isEmpty()){
            Toast.makeText(this,"请完善信息！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(mobile.length()!=11){
            Toast.makeText(this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
            return;
        }

        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<String,String>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token" , ""));
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("pwd", pwd);

        appService.getXiuGaiPWD(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject js=new JSONObject(value.toString());
                            String message=js.getString("message");
                            Toast.makeText(WangJiActivity.this,message,Toast.LENGTH_SHORT).show();
                            // Success is judged by the exact message text, not by a code field;
                            // any other message is shown and the screen stays open.
                            if(message.equals("修改成功")){
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
}
