/*
 * Collects three text fields and an SMS verification code, asks the server to send a code to the
 * phone number, then verifies it and, on a "Success" message, opens UpImageActivity with the three
 * values. Both buttons first require every needed field to be non-empty and the phone number to be
 * exactly 11 characters. A successful send starts a Timer that ticks each second on a background
 * thread; each tick decrements number and posts to mHandler, which updates the button label on the
 * main thread and resets everything once the count drops below zero. Network calls run on the io
 * scheduler and their results are observed on the main thread.
 */
package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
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

public class ZuzhiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView return_;
    private EditText danwei_ed;
    private EditText hangye_ed;
    private EditText shouji_ed;
    private EditText yanzhengma_ed;
    private TextView sure;
    private Button get_code;
    /**
     * Message what value posted by each timer tick.
     */
    private static final int CODE_MAIN = 3;
    /**
     * Created lazily after a successful send; the handler cancels it and nulls it when the
     * countdown ends.
     */
    private Timer timer;
    /**
     * Written by the Timer thread and read by the main-thread handler.
     */
    private int number = 60;//重新获取验证码的时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuzhi);
       StatusBarCompat.setStatusBarColor(this , getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        return_=findViewById(R.id.return_);
        hangye_ed=findViewById(R.id.hangye_ed);
        danwei_ed=findViewById(R.id.danwei_ed);
        shouji_ed=findViewById(R.id.shouji_ed);
        yanzhengma_ed=findViewById(R.id.yanzhengma_ed);
        get_code=findViewById(R.id.get_code);
        sure=findViewById(R.id.sure);
        return_.setOnClickListener(this);
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
    }
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MAIN) {
                // Trace from 60: the first tick shows 59 S and the sixtieth shows 0 S; the
                // sixty-first makes it -1, so the label is replaced at once, the button is
                // re-enabled and the count returns to 60.
                get_code.setText(number + " S");
                if (number < 0) {
                    timer.cancel();
                    timer = null;
                   get_code.setText("获取验证码");
                   get_code.setClickable(true);
                    number = 60;
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any tick messages still queued so they are not handled after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_:
                finish();
                break;
            case R.id.get_code:
                String hangye=hangye_ed.getText().toString();
                String danwei=danwei_ed.getText().toString();
                String shouji=shouji_ed.getText().toString();
                // Empty fields are checked before length; only the length is checked, not whether
                // the characters are digits.
                if(hangye.isEmpty()||danwei.isEmpty()||shouji.isEmpty()){
                    Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
                }
                else if(shouji.length()!=11) {
                    Toast.makeText(this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
                }
                   else{
                    getCode(shouji);
                }
                break;
            case R.id.sure:
                String hangye_1=hangye_ed.getText().toString();
                String danwei_1=danwei_ed.getText().toString();
                String shouji_1=shouji_ed.getText().toString();
                // Same checks as above, plus a non-empty verification code.
                if(hangye_1.isEmpty()||danwei_1.isEmpty()||shouji_1.isEmpty()||yanzhengma_ed.getText().toString().isEmpty()){
                    Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
                }
             else   if(shouji_1.length()!=11) {
                    Toast.makeText(this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
                }
               else{
                    VerifyCode();
                }
                break;
        }
    }


    /**
     * Sends version, mobile and code read from the fields at call time; on "Success" the three
     * current field values go to UpImageActivity and this screen finishes, otherwise the server's
     * message is shown.
     */
    private void VerifyCode() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", shouji_ed.getText().toString());
        map.put("code", yanzhengma_ed.getText().toString());
        appService.getYanCode(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject responseBody) {
                JSONObject jsonObject = null;
                try {
                    // The Gson object is re-parsed into org.json to read "message"; a missing key
                    // throws JSONException, which is only printed.
                    jsonObject = new JSONObject(responseBody.toString());
                    String  message=jsonObject.getString("message");
                    if(message.equals("Success")){
                        Intent it=new Intent(getApplicationContext(), UpImageActivity.class);
                        it.putExtra("hangye",hangye_ed.getText().toString());
                        it.putExtra("danwei",danwei_ed.getText().toString());
                        it.putExtra("shouji",shouji_ed.getText().toString());
                        startActivity(it);
                        finish();
                    }
                    else{
                        Toast.makeText(ZuzhiActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Runs on the Timer's background thread, so the UI update is posted to mHandler instead of
     * done here.
     */
    class Time extends TimerTask {
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }

    //获取验证码
    private void getCode(String shouji) {
        // Sends version and mobile; whatever message the server returns is shown as a Toast.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", shouji);
        appService.getStyCode(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject responseBody) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseBody.toString());
                    Toast.makeText(ZuzhiActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    // Only an exact match with this reply text starts the countdown; any other
                    // reply leaves the button clickable.
                    if(jsonObject.getString("message").equals("发送成功")){
                        if (timer == null) {
                            timer = new Timer();
                        }
                        // First tick after 1000 ms, then once every 1000 ms until the handler
                        // cancels the timer.
                        timer.schedule(new Time(), 1000, 1000);
                        // Blocks repeat sends until the handler re-enables the button at the end
                        // of the countdown.
                        get_code.setClickable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
