/*
 * Collects a design request form and submits it to the server. Field taps go through onClick: two
 * bottom popups fill the space and project-type labels, while the address and style pickers are
 * started for a result and handled in onActivityResult. getCode asks the server to send an SMS
 * code. On success it starts a Timer whose Time task counts number down and posts to mHandler,
 * which redraws the code button on the main thread and re-enables it when the count runs out. Sure
 * checks the form, posts the chosen values, and on a code of "1" opens MakeYeZhuActivity and
 * closes this screen.
 */
package com.example.tz.tuozhe.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.Address.AllAddressActivity;
import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DesignActivity extends BaseActivity implements OnClickListener {

    /**
     * These labels also hold state: Sure treats a label that still shows its placeholder text,
     * such as 所在地, as a choice not yet made.
     */
    private TextView add_text, begood_text, begood_text1, getcode, begood_text2;
    private RelativeLayout activity_design;
    private EditText name_edit, mobile_edit, area_edit, budget_edit, beizhu_edit, code;
    /**
     * Message code posted by Time and handled in mHandler; any other what value is ignored.
     */
    private static final int CODE_MAIN = 4;
    /**
     * Created lazily on the first successful code request, then cancelled and nulled in mHandler
     * once the countdown passes zero.
     */
    private Timer timer;
    /**
     * Seconds left on the code button; decremented on the Timer thread and reset to 60 by
     * mHandler.
     */
    private int number = 60;
    /**
     * App-wide "DATA" preferences; Sure reads the login token from here.
     */
    private SharedPreferences data;
    /**
     * Taken from the "id" intent extra. The value "yuyue" means no designer is named; any other
     * value is sent as designer in Sure.
     */
    private String id;
    /**
     * Request code for the address picker; onActivityResult accepts an address only when it sees
     * this code together with result code 1.
     */
    private static final int ALLADDRESS = 10;

    /**
     * Values sent to the server, kept apart from the label text; each stays empty until its picker
     * sets it.
     */
    private String leixing = "", kongjian = "", style = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    @SuppressLint("WrongConstant")
    private void initview() {
        // Both the preferences and id must be set here, before any tap can reach Sure, which reads
        // them.
        data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        id = getIntent().getStringExtra("id");

        add_text = (TextView) findViewById(R.id.add_text);
        begood_text = (TextView) findViewById(R.id.begood_text);
        begood_text1 = (TextView) findViewById(R.id.begood_text1);
        begood_text2 = (TextView) findViewById(R.id.begood_text2);
        name_edit = (EditText) findViewById(R.id.name_edit);
        mobile_edit = (EditText) findViewById(R.id.mobile_edit);
        area_edit = (EditText) findViewById(R.id.area_edit);
        beizhu_edit = (EditText) findViewById(R.id.beizhu_edit);
        TextView sure = (TextView) findViewById(R.id.sure);

        TextView act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("申请设计");

        getcode = (TextView) findViewById(R.id.getcode);

        code = (EditText) findViewById(R.id.code);
        budget_edit = (EditText) findViewById(R.id.budget_edit);

        activity_design = (RelativeLayout) findViewById(R.id.activity_design);

        // Every tappable field routes to onClick below, which switches on the view id.
        add_text.setOnClickListener(this);
        begood_text.setOnClickListener(this);
        begood_text1.setOnClickListener(this);
        begood_text2.setOnClickListener(this);
        sure.setOnClickListener(this);
        getcode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending CODE_MAIN messages so that a tick already queued by the Timer does not
        // update getcode after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper so that the countdown, ticked on the Timer's own thread, updates
     * the button on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case CODE_MAIN:
                    // Trace from number = 60: the ticks show 59 S, 58 S, down to 0 S. The 61st
                    // tick makes number -1, so "-1 S" is replaced at once by 获取验证码, the timer
                    // stops, the button becomes clickable again and number is back at 60 for the
                    // next request.
                    getcode.setText(number + " S");
                    if (number < 0) {
                        // Nulled so that the next successful request builds a fresh Timer; a
                        // cancelled java.util.Timer throws if anything is scheduled on it again.
                        timer.cancel();
                        timer = null;
                        getcode.setText("获取验证码");
                        getcode.setClickable(true);
                        number = 60;
                    }

                    break;

            }
        }
    };

    /**
     * Shows a confirmation dialog that closes only through its sure button, which also finishes
     * the activity; back presses and outside taps do nothing.
     */
    public void Dialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.sure_sj, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView item_sure = (TextView) view.findViewById(R.id.sure);
        item_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


    /**
     * Bottom popup for the design space. Picking either option copies its text into kongjian and
     * begood_text, turns the label dark to mark it filled, and closes the popup.
     */
    public void shejikongjian() {

        View view = getLayoutInflater().inflate(R.layout.shejikongjian, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        // Dims the screen while the popup is up; the dismiss listener below restores full alpha
        // however the popup closes, including cancel and outside taps.
        bgAlpha(0.5f);
        popupWindow.showAtLocation(activity_design, Gravity.BOTTOM, 0, 0);

        final TextView sheji = (TextView) view.findViewById(R.id.sheji);
        final TextView shigong = (TextView) view.findViewById(R.id.shigong);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao1);

        sheji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                kongjian = sheji.getText().toString();
                begood_text.setText(kongjian);
                begood_text.setTextColor(0XFF333333);
                popupWindow.dismiss();
            }
        });

        shigong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                kongjian = shigong.getText().toString();
                begood_text.setText(kongjian);
                begood_text.setTextColor(0XFF333333);
                popupWindow.dismiss();
            }
        });

        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
    }

    /**
     * Same flow as shejikongjian, but with three options that write leixing and begood_text1.
     */
    public void setleixing() {
        View view = getLayoutInflater().inflate(R.layout.leixing_popup, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        bgAlpha(0.5f);
        popupWindow.showAtLocation(activity_design, Gravity.BOTTOM, 0, 0);

        final TextView sheji = (TextView) view.findViewById(R.id.sheji);
        final TextView shigong = (TextView) view.findViewById(R.id.shigong);
        final TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao1);

        sheji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                leixing = sheji.getText().toString();
                begood_text1.setText(leixing);
                begood_text1.setTextColor(0XFF333333);
                popupWindow.dismiss();
            }
        });

        shigong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                leixing = shigong.getText().toString();
                begood_text1.setText(leixing);
                begood_text1.setTextColor(0XFF333333);
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                leixing = ok.getText().toString();
                begood_text1.setText(leixing);
                begood_text1.setTextColor(0XFF333333);
                popupWindow.dismiss();
            }
        });

        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole window, 0.5 to dim and 1 to restore; the dim-behind flag is
     * added on every call and never cleared.
     */
    private void bgAlpha(float f) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                getCode();
                break;
            case R.id.add_text:
                // The picked address comes back in onActivityResult under request code ALLADDRESS.
                startActivityForResult(new Intent(getApplicationContext(), AllAddressActivity.class), ALLADDRESS);
                break;
            case R.id.begood_text:
                shejikongjian();
                break;
            case R.id.begood_text1:
                setleixing();
                break;
            case R.id.begood_text2:
                // The style picker uses request code 0, which onActivityResult pairs with result
                // code 2.
                startActivityForResult(new Intent(DesignActivity.this, StyleActivity.class),0);
                break;
            case R.id.sure:
                Sure();
                break;
        }
    }

    /**
     * Requires a non-empty mobile number of exactly 11 characters before asking the server for a
     * code; only the length is checked, not the digits.
     */
    private void getCode() {
        String mobile = mobile_edit.getText().toString();

        if (mobile.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请填写手机号！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mobile.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiRet mApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        params.put("mobile", mobile);

        // The request runs on the io scheduler and the callbacks run on the main thread, so onNext
        // can update getcode directly.
        mApiRet.getStyCode(params)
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
                    public void onNext(JsonObject object) {
                        try {
                            JSONObject data = new JSONObject(object.toString());
                            String message = data.getString("message");
                            ShowToast(message);

                            // Only this exact message text starts the countdown; any other message
                            // is only shown as a toast, and the button stays clickable.
                            if (message.equals("发送成功")) {
                                if (timer == null) {
                                    timer = new Timer();
                                }
                                // The first tick comes after one second, then one every second;
                                // the button is disabled so a second tap cannot schedule another
                                // task while this one runs.
                                timer.schedule(new Time(), 1000, 1000);
                                getcode.setClickable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * One countdown tick. It runs on the Timer thread, so it only changes number and leaves all
     * view work to mHandler.
     */
    class Time extends TimerTask {
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches first on resultCode and then checks requestCode, so each picker is told apart
        // by the pair (1, ALLADDRESS) or (2, 0); any other pair is ignored.
        switch (resultCode) {
            case 1:
                if (requestCode == ALLADDRESS) {
                    add_text.setText(data.getStringExtra("address"));
                    add_text.setTextColor(0XFF333333);
                }
                break;
            case 2:
                if (requestCode == 0) {
                    ArrayList<String> style_list = data.getStringArrayListExtra("style_list");
                    // Rebuilt from scratch on each return: for ["A", "B", "C"] the loop gives "A 丨
                    // B 丨 C", and an empty list gives "".
                    style = "";
                    for (int i = 0; i < style_list.size(); i++) {
                        if (i == 0) {
                            style += style_list.get(i);
                        } else {
                            style += " 丨 " + style_list.get(i);
                        }
                    }
                    begood_text2.setText(style);
                    begood_text2.setTextColor(0XFF333333);
                }
                break;
        }
    }

    /**
     * Validates in order: required fields and chosen labels, an 11-character mobile, a 6-character
     * code, then a note of at most 100 characters. It stops at the first failure with a toast, and
     * submits only when all pass.
     */
    public void Sure() {
        String name = name_edit.getText().toString();
        String mobile = mobile_edit.getText().toString();
        // The label text is read only for validation; the request sends kongjian, leixing and the
        // style field instead.
        String address = add_text.getText().toString();
        String maketype = begood_text.getText().toString();
        String type = begood_text1.getText().toString();
        // This local shadows the field, which is why the request map uses
        // DesignActivity.this.style.
        String style = begood_text2.getText().toString();
        String area = area_edit.getText().toString();
        String budget = budget_edit.getText().toString();
        String fw_content = beizhu_edit.getText().toString();
        String codes = code.getText().toString();


        if (name.isEmpty() || mobile.isEmpty() || area.isEmpty() || budget.isEmpty()
                || address.equals("所在地") || maketype.equals("设计空间") || type.equals("项目类型") || style.equals("偏好风格")) {
            Toast.makeText(this, "请完善信息！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mobile.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Six characters are checked here; the server checks the code against the one it sent.
        if (codes.length() != 6) {
            Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fw_content.length() > 100) {
            Toast.makeText(this, "备注不能大于100个字！", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiRet mApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        // An empty string is sent when no token is stored.
        params.put("token", data.getString("token", ""));
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("code", codes);
        params.put("address", address);
        params.put("project_type", kongjian);
        params.put("project_mold", leixing);
        params.put("style", DesignActivity.this.style);
        params.put("area", area);
        params.put("budget", budget);
        params.put("note", fw_content);
        // Adds designer only when the screen was opened for a specific designer rather than with
        // "yuyue".
        if (!id.equals("yuyue")) {
            params.put("designer", id);
        }

        mApiRet.getShenQingSJ(params)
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
                    public void onNext(JsonObject object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String code = jsonObject.getString("code");

                            // Only code "1" leads anywhere: a toast shows, MakeYeZhuActivity opens
                            // and this screen finishes. Any other code leaves the form as it is,
                            // with no message.
                            if (code.equals("1")) {
                                ShowToast("提交成功");
                                Intent intent = new Intent(getApplicationContext(), MakeYeZhuActivity.class);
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
