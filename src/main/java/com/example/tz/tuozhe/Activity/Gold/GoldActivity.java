/*
 * Lets the user pick a top-up amount, choose a payment channel and start a payment, and shows the
 * current balance. On open it fetches the balance by uid, caches it in the DATA preferences and
 * displays it. The radio group writes a fixed amount into count. The pay button opens a bottom
 * sheet whose rows write the channel into type, and confirming closes the sheet and calls pay. pay
 * sends token, type and count, then hands the returned pay payload to PayControl.payWeiXin for
 * type 1 or to PayControl.payAli otherwise; this activity receives the AliPayReq result callbacks.
 */
package com.example.tz.tuozhe.Activity.Gold;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Pay.AliPayReq;
import com.example.tz.tuozhe.Pay.PayControl;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.JsonUtils;
import com.example.tz.tuozhe.Utils.MyRadioGroup;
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

public class GoldActivity extends BaseActivity implements View.OnClickListener, AliPayReq.OnAliPayListener {
    private MyRadioGroup gold_rg;
    private TextView money_count;
    private SharedPreferences data;
    /**
     * Channel code sent as pay_type: the rela_alipay row sets 2, which is also the default, and
     * the rela_wechatpay row sets 1; pay also uses it to pick the PayControl method.
     */
    private String type="2";
    /**
     * Amount sent as money, always in two-decimal form; it starts at 6.00, the same value
     * radiobutton_1 sets, and only the radio group changes it.
     */
    private String count="6.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold);
        StatusBarCompat.setStatusBarColor(GoldActivity.this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview(){
        // The balance is cached in, and the token and uid are read from, these DATA preferences.
        data=getApplicationContext().getSharedPreferences("DATA",MODE_PRIVATE);
        TextView pay= findViewById(R.id.pay);
        money_count=findViewById(R.id.count);
        TextView detail= findViewById(R.id.detail);
        TextView title=findViewById(R.id.act_title);
        title.setText("我的金币");
        gold_rg=findViewById(R.id.gold_rg);
        // The activity is the listener for both views; onClick tells them apart by id.
        pay.setOnClickListener(GoldActivity.this);
        detail.setOnClickListener(this);
       click();
       user_message();
    }
    private void click(){
        gold_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sets a fixed string, e.g. radiobutton_3 gives 108.00; an id not
                // listed here leaves count unchanged.
                switch (checkedId){
                    case R.id.radiobutton_1:
                        count="6.00";
                        break;
                    case R.id.radiobutton_2:
                        count="45.00";
                        break;
                    case R.id.radiobutton_3:
                        count="108.00";
                        break;
                    case R.id.radiobutton_4:
                        count="288.00";
                        break;
                    case R.id.radiobutton_5:
                        count="588.00";
                        break;
                    case R.id.radiobutton_6:
                        count="998.00";
                        break;

                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay:
                showPopueWindow();
                break;
            case R.id.detail:
                Intent intent1=new Intent(GoldActivity.this,DetailActivity.class);
                startActivity(intent1);
                break;

        }
    }
    /**
     * Builds a new sheet on every call from a freshly inflated layout, so no checked state or
     * listener carries over between openings.
     */
    private void showPopueWindow() {
        // type is reset here too, so a channel 1 chosen in an earlier sheet does not carry into
        // this one.
        type="2";
        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        View contentView = View.inflate(GoldActivity.this, R.layout.popupwindow_zhifu, null);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // The sheet spans the full screen width and two fifths of its height, e.g. a screen 1920
        // px tall gives 768 px.
        int height = this.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        final PopupWindow window = new PopupWindow(contentView, width, height);
        final TextView sure=contentView.findViewById(R.id.sure);
        final RadioButton radiobutton_zhifubao=contentView.findViewById(R.id.radiobutton_zhifubao);
        // Both radio buttons are disabled, so only the surrounding rows react to taps; their
        // listeners set type and keep the two checks exclusive.
        radiobutton_zhifubao.setEnabled(false);
        final RadioButton radiobutton_weixin=contentView.findViewById(R.id.radiobutton_weixin);
        radiobutton_weixin.setEnabled(false);
        contentView.findViewById(R.id.rela_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="2";
                radiobutton_zhifubao.setChecked(true);
                radiobutton_weixin.setChecked(false);
            }
        });
        contentView.findViewById(R.id.rela_wechatpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="1";
                radiobutton_weixin.setChecked(true);
                radiobutton_zhifubao.setChecked(false);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or zero amount shows a toast and leaves the sheet open; any other
                // amount closes the sheet before the request starts.
                if (count.equals("")||count.equals("0.00")||count.equals("0")){
                    Toast.makeText(GoldActivity.this,"请选择金额！",Toast.LENGTH_SHORT).show();
                }else {
                    window.dismiss();
                    pay();
                }
            }
        });
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(cd);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //当弹出Popupwindow时，背景变半透明
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the sheet closes, by confirm or by an outside
                // touch, undoing the 0.5 set below.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //设置Popupwindow显示位置（从底部弹出）
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Fetches the balance by uid; a failed request is ignored and leaves the balance text as it
     * was.
     */
    private void user_message(){
        ApiRet appService=RetrofitUtils.getIntance().getAppService();
        Map<String,String>map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("uid",data.getString("uid",""));
        appService.getUserYe(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject response) {
                        String money="";
                        try {
                            JSONObject object=new JSONObject(response.toString());
                            JSONObject data=object.getJSONObject("data");
                            // Stored under account, then read back for display with .00 appended,
                            // e.g. 120 shows as 120.00; a parse failure before this point skips
                            // both steps.
                            money=data.getString("account");
                            SharedPreferences.Editor editor=GoldActivity.this.data.edit();
                            editor.putString("account",money);
                            editor.commit();
                            money_count.setText(GoldActivity.this.data.getString("account","0")+".00");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Requests a payment for count through channel type; code 1 means success with data.pay as the
     * payload, any other code toasts message, and network errors are ignored.
     */
    public void pay(){
        ApiRet appService= RetrofitUtils.getIntance().getAppService();
        Map<String,String>map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("pay_type",type);
        map.put("money", count);
        appService.getThreePay(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject experResponse) {
                        try {
                            JSONObject object=new JSONObject(experResponse.toString());
                            if (object.getString("code").equals("1")){
                                String pay=object.getJSONObject("data").getString("pay");
                                // For type 1 the pay string is converted to a map for payWeiXin;
                                // any other type passes the raw string to payAli, with this
                                // activity as both context and listener.
                                if (type.equals("1")){
                                    PayControl.payWeiXin(JsonUtils.getMapFromString(pay),GoldActivity.this);
                                }else {
                                    PayControl.payAli(pay,GoldActivity.this,GoldActivity.this);
                                }

                            }else {
                                ShowToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Of the AliPayReq callbacks, only success and failure react, each with a toast; onPayCheck
     * and onPayConfirmimg do nothing.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onPaySuccess(String payResult) {
        ShowToast("支付成功");
    }

    @Override
    public void onPayFailure(String payResult) {
        ShowToast("支付失败");
    }

    @Override
    public void onPayCheck(String payResult) {
    }

    @Override
    public void onPayConfirmimg(String payResult) {
    }
}
