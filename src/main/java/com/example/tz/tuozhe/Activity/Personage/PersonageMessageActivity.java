/*
 * First step of a personal-verification form: name, ID number, an 11-character phone number and an
 * SMS code. get_code validates the inputs and calls getCode, which requests a code from the
 * server. When the server's message reports success, a Timer starts a 60-second countdown, and
 * Time ticks are passed to mHandler to update the button on the main thread. sure checks the
 * inputs again, including the code, and VerifyCode asks the server to check it. On "Success" the
 * entered values go to JobMessageActivity as extras and this screen finishes.
 */
package com.example.tz.tuozhe.Activity.Personage;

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

public class PersonageMessageActivity extends BaseActivity implements View.OnClickListener {
    private EditText name_ed, number_ed, shouji_ed, yanzhengma_ed;
    private Button get_code;
    private TextView sure;
    private ImageView return_;
    private Timer timer;
    /**
     * Seconds left in the resend countdown; Time decrements it on the timer thread, and mHandler
     * reads it and resets it to 60.
     */
    private int number = 60;
    /**
     * The what-code of each tick message, shared by Time and handleMessage.
     */
    private static final int CODE_MAIN = 0x03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_message);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        name_ed = (EditText) findViewById(R.id.name_ed);
        number_ed = (EditText) findViewById(R.id.number_ed);
        shouji_ed = (EditText) findViewById(R.id.shouji_ed);
        yanzhengma_ed = (EditText) findViewById(R.id.yanzhengma_ed);
        return_ = (ImageView) findViewById(R.id.return_);
        get_code = (Button) findViewById(R.id.get_code);
        sure = (TextView) findViewById(R.id.sure);

        return_.setOnClickListener(this);
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops tick messages still queued, so no queued tick touches get_code after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper because Time runs on the Timer's own thread, and the button text
     * may only be changed on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MAIN) {
                get_code.setText(number + " S");
                // Trace: ticks show 59 S, 58 S … 0 S. The next tick makes number -1, which briefly
                // sets "-1 S" and then this branch restores the label, re-enables the button and
                // resets number to 60.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.get_code:
                String name = name_ed.getText().toString();
                // This local String holds the ID-number text and shadows the countdown field named
                // number inside this case.
                String number = number_ed.getText().toString();
                String shouji = shouji_ed.getText().toString();
                if (name.isEmpty() || number.isEmpty() || shouji.isEmpty()) {
                    Toast.makeText(PersonageMessageActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the length of the phone number is checked; its characters are not.
                    if (shouji.length() == 11) {
                        if (personIdValidation(number)) {
                            getCode(shouji);
                        } else {
                            Toast.makeText(PersonageMessageActivity.this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PersonageMessageActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.sure:
                String name_s = name_ed.getText().toString();
                String number_S = number_ed.getText().toString();
                String shouji_s = shouji_ed.getText().toString();
                // Same checks as get_code, but the SMS code field must also be non-empty.
                if (name_s.isEmpty() || number_S.isEmpty() || shouji_s.isEmpty() || yanzhengma_ed.getText().toString().isEmpty()) {
                    Toast.makeText(PersonageMessageActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    if (shouji_s.length() == 11) {
                        if (personIdValidation(number_S)) {
                            VerifyCode();
                        } else {
                            Toast.makeText(PersonageMessageActivity.this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PersonageMessageActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }

    }

    //验证码接口
    private void VerifyCode() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // The phone and code are read from the fields again at request time, so edits made after
        // validation are what gets sent.
        map.put("mobile", shouji_ed.getText().toString());
        map.put("code", yanzhengma_ed.getText().toString());
        appService.getYanCode(map)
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
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            // Moves on only when the message equals "Success" exactly; any other
                            // message is shown as a toast. onError is empty, so a network failure
                            // shows nothing.
                            if (json.getString("message").equals("Success")) {
                                Intent intent = new Intent(getApplicationContext(), JobMessageActivity.class);
                                intent.putExtra("name", name_ed.getText().toString());
                                intent.putExtra("number", number_ed.getText().toString());
                                intent.putExtra("shouji", shouji_ed.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(PersonageMessageActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //网络请求验证码
    private void getCode(String phone) {

        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", phone);
        appService.getStyCode(map)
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
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            // The server's message is always shown, and the countdown starts only
                            // when it equals the expected success text below.
                            Toast.makeText(PersonageMessageActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            if (json.getString("message").equals("发送成功")) {
                                // The handler nulls timer after cancelling it, so each new
                                // countdown creates a fresh Timer here instead of scheduling on a
                                // cancelled one.
                                if (timer == null) {
                                    timer = new Timer();
                                }
                                timer.schedule(new Time(), 1000, 1000);
                                // Disabling the button stops a second countdown from being
                                // scheduled while one is running; the handler turns it back on at
                                // the end.
                                get_code.setClickable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * String.matches must match the whole text, so this accepts exactly 15 digits, exactly 18
     * digits, or 17 digits followed by a lowercase or uppercase x. For example, 16 digits fail,
     * and 17 digits plus "X" pass.
     */
    public boolean personIdValidation(String text) {
        String regx = "[0-9]{17}x";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        String regx2 = "[0-9]{17}X";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex) || text.matches(regx2);
    }

    //计时器
    class Time extends TimerTask {
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }
}
