/*
 * Collects a stylist certification application guarded by an SMS code. Tapping get_code checks
 * that the number has 11 characters and calls getCode; on a success reply, getCode greys out the
 * button and starts a once-per-second Timer whose ticks reach mHandler on the main thread to show
 * a countdown. Tapping sure checks the number and code locally, then VerifyCode asks the server to
 * check the code. Only on a "Success" message does Sure check the four text fields and submit
 * them, with the token and the case choice, through getStyRen. A reply code of "1" opens
 * RenzhengSuccessActivity and closes this screen, and any other reply shows the server message as
 * a toast.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RenZhengNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText name_ed, mobile_ed, code_ed, weixin_ed, gongsi_ed;
    private SharedPreferences data;
    private TextView act_title, get_code;
    /**
     * Created lazily in getCode, then cancelled and set to null by mHandler when the countdown
     * ends, so the next code request builds a fresh Timer instead of reusing a cancelled one.
     */
    private Timer timer;
    /**
     * The what value that tags each countdown tick, so handleMessage can recognise it.
     */
    private static final int CODE_MAIN = 3;
    /**
     * Seconds left in the countdown; it is decremented once per tick and reset to 60 once it drops
     * below zero.
     */
    private int number = 60;
    /**
     * Sent to the server as is_case: "1" for radiobutton_you and "2" for radiobutton_wu. initview
     * sets it to "1" first, so a value is sent even if the radio group is never touched.
     */
    private String hava_Case;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng_new);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // Kept for Sure, which reads the saved token from these preferences when submitting.
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);

        hava_Case = "1";
        name_ed = (EditText) findViewById(R.id.name_ed);
        act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("认证申请");
        mobile_ed = (EditText) findViewById(R.id.mobile_ed);
        get_code = (TextView) findViewById(R.id.get_code);
        code_ed = (EditText) findViewById(R.id.code_ed);
        weixin_ed = (EditText) findViewById(R.id.weixin_ed);
        gongsi_ed = (EditText) findViewById(R.id.gongsi_ed);

        TextView sure = (TextView) findViewById(R.id.sure);
        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.rg_home_button);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radiobutton_you:
                        hava_Case = "1";
                        break;
                    case R.id.radiobutton_wu:
                        hava_Case = "2";
                        break;
                }
            }
        });

        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile;
        switch (v.getId()) {
            case R.id.get_code:
                mobile = mobile_ed.getText().toString();
                // Only the length is checked, so any 11-character input passes whether or not it
                // is all digits.
                if (mobile.length() != 11) {
                    ShowToast("请输入正确的手机号");
                } else {
                    getCode(mobile);
                }
                break;
            case R.id.sure:
                mobile = mobile_ed.getText().toString();
                String code = code_ed.getText().toString();
                if (mobile.length() != 11) {
                    ShowToast("请输入正确的手机号");
                } else if (code.isEmpty()) {
                    ShowToast("请输入验证码");
                } else {
                    // VerifyCode reads both fields again itself instead of receiving the values
                    // checked here, so text edited after this point is what gets sent.
                    VerifyCode();

                }
                break;
        }
    }

    /**
     * Asks the server to validate the SMS code for the entered number. Success is judged only by
     * the message being exactly "Success"; any other message is shown as a toast, and errors that
     * reach the empty onError show nothing.
     */
    private void VerifyCode() {
        ApiRet xc_caseDetails = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", mobile_ed.getText().toString());
        map.put("code", code_ed.getText().toString());

        xc_caseDetails.getYanCode(map)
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
                    public void onNext(JsonObject result) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(result.toString());
                            if (jsonObject1.getString("message").equals("Success")) {
                                Sure();
                            } else {
                                ShowToast(jsonObject1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reached only after a successful code check. It requires all four inputs to be non-empty, and
     * if one is blank the toast is the only feedback, so submitting again means tapping sure and
     * verifying the code again.
     */
    private void Sure() {
        String name = name_ed.getText().toString();
        String mobile = mobile_ed.getText().toString();
        String weixin = weixin_ed.getText().toString();
        String gongsi = gongsi_ed.getText().toString();

        if (name.isEmpty() || mobile.isEmpty() || weixin.isEmpty() || gongsi.isEmpty()) {
            ShowToast("请完善信息");
        } else {
            ApiRet xc_caseDetails = RetrofitUtils.getIntance().getAppService();
            Map<String, String> map = new HashMap<>();
            map.put("version", Version.PackageName(getApplicationContext()));
            map.put("token", data.getString("token", ""));
            map.put("name", name);
            map.put("mobile", mobile);
            map.put("wechat", weixin);
            map.put("organization", gongsi);
            map.put("is_case", hava_Case);

            xc_caseDetails.getStyRen(map)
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
                        public void onNext(JsonObject result) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(result.toString());
                                // Unlike VerifyCode, success here is judged by the code field
                                // equalling "1". finish() removes this form, so pressing back on
                                // the success screen does not return to it.
                                String code = jsonObject1.getString("code");
                                if (code.equals("1")) {
                                    Intent intent = new Intent(getApplicationContext(), RenzhengSuccessActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ShowToast(jsonObject1.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


        }
    }

    /**
     * Requests an SMS code for the given number. The server message is toasted whether or not the
     * request succeeded, and the countdown starts only when that message matches the exact
     * sent-success text.
     */
    private void getCode(String mobile) {
        ApiRet xc_caseDetails = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", mobile);

        xc_caseDetails.getStyCode(map)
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
                    public void onNext(JsonObject result) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(result.toString());
                            ShowToast(jsonObject1.getString("message"));
                            if (jsonObject1.getString("message").equals("发送成功")) {
                                get_code.setClickable(false);
                                get_code.setTextColor(0xff999999);
                                get_code.setBackgroundResource(R.drawable.yuyue_biankuang_hui);
                                if (timer == null) {
                                    timer = new Timer();
                                }
                                // The first tick fires after one second and later ticks follow
                                // every second.
                                timer.schedule(new Time(), 1000, 1000);
                                get_code.setClickable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs on the Timer's own background thread, so it only changes number and posts CODE_MAIN,
     * leaving all view updates to mHandler.
     */
    class Time extends TimerTask {
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }

    /**
     * Bound to the main looper, so the view changes in handleMessage run on the UI thread even
     * though the messages come from the Timer thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MAIN) {
                // Starting from 60, the button shows "59 S" down to "0 S". On the next tick number
                // is -1, and the "-1 S" text is replaced at once by the reset below, so the button
                // stays locked for about 61 seconds.
                get_code.setText(number + " S");
                if (number < 0) {
                    // Cancelling and clearing the timer lets getCode create a new one, and
                    // resetting number to 60 prepares the next countdown.
                    timer.cancel();
                    timer = null;
                    get_code.setText("获取验证码");
                    get_code.setClickable(true);
                    get_code.setTextColor(0xffeaab33);
                    get_code.setBackgroundResource(R.drawable.yuyue_biankuang);
                    number = 60;
                }
            }
        }
    };

}
