/*
 * Shows the signed-in user's membership page and lets the user pay for membership. Avatar, nick
 * name, vip flag and token come from the "DATA" SharedPreferences, and the expiry time comes from
 * the starting intent. The buy button opens a bottom payment popup that sets the shared type
 * field. Confirming calls pay(), which creates an order, keeps the returned id in order_id, and
 * then calls weixinPay or zhifubaoPay depending on type. Those two methods fetch the payment
 * parameters for that order and hand them to PayControl.
 */
package com.example.tz.tuozhe.Activity.Vip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.tz.tuozhe.Activity.SjsXieYiActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Pay.AliPayReq;
import com.example.tz.tuozhe.Pay.PayControl;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.JsonUtils;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the OnAliPayListener that zhifubaoPay passes to PayControl.payAli, and
 * its onClick serves both the buy button and the text link.
 */
public class VipActivity extends BaseActivity implements View.OnClickListener,AliPayReq.OnAliPayListener {

    private RoundedImageView user_image;
    private TextView user_name;
    private TextView time;
    private TextView sure;
    private ImageView v_renzheng;
    private TextView text_html;
    /**
     * Read-only source of avatar, nick_name, vip and the token that every request in this class
     * sends.
     */
    private SharedPreferences data;

    /**
     * Stored flag read in initview: "1" locks the button as already opened and "0" keeps it
     * clickable; any other value, including the empty default, leaves the button clickable as
     * initview set it.
     */
    private String vip = "";
    /**
     * Expiry time from the intent; "0" means no expiry line is shown.
     */
    private String viptime = "0";

    /**
     * Payment route shared by the popup rows, pay() and pay()'s callback: "1" leads to weixinPay
     * and "2" to zhifubaoPay.
     */
    private String type;

    /**
     * Written by pay()'s response and read by weixinPay and zhifubaoPay, so it must be set before
     * either of them runs.
     */
    private String order_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        StatusBarCompat.setStatusBarColor(VipActivity.this,getResources().getColor(R.color.white));

        initview();
    }

    private void initview(){
        data = getSharedPreferences("DATA",MODE_PRIVATE);

        user_image = findViewById(R.id.user_image);
        user_name = findViewById(R.id.user_name);
        sure = findViewById(R.id.sure);
        time = findViewById(R.id.time);
        v_renzheng = findViewById(R.id.v_renzheng);
        text_html = findViewById(R.id.text_html);

        sure.setOnClickListener(this);
        text_html.setOnClickListener(this);

        vip = data.getString("vip","");          //得到他是不是vip用户
        // The starting intent must carry a "viptime" extra, because setData calls equals on it.
        viptime = getIntent().getStringExtra("viptime");

        setData();
    }

    private void setData(){

        Glide.with(getApplicationContext()).
                load(data.getString("avatar","")).
                apply(new RequestOptions().error(R.drawable.yonghutou).placeholder(R.drawable.yonghutou)).
                into(user_image);
        user_name.setText(data.getString("nick_name",""));

        // The listener is already set in initview, so this branch changes nothing for a
        // non-member.
        if (vip.equals("0")){                //非vip用户
            sure.setOnClickListener(this);
        }else if (vip.equals("1")){         //为vip用户
            sure.setText("已开通");
            sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_bai);
            v_renzheng.setImageResource(R.drawable.approve_);
            // setOnClickListener in initview also makes the view clickable, so this call has to
            // come after it to keep the button inert.
            sure.setClickable(false);
        }

        if (!viptime.equals("0")){
            // The raw viptime string goes through TimeUtils.timet, and its result follows the
            // label.
            time.setText("到期时间："+TimeUtils.timet(viptime));
        }
    }



    @Override
    public void onClick(View v) {
        // The buy button opens the payment popup; the link opens SjsXieYiActivity with type "2".
        switch (v.getId()){
            case R.id.sure:

                showPopueWindow();

                break;

            case R.id.text_html:

                Intent intent = new Intent(getApplicationContext(), SjsXieYiActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);

                break;
        }
    }


    private void showPopueWindow(){

        // Reset each time the popup opens, so confirming without tapping a row takes the
        // zhifubaoPay route.
        type = "2";

        View popview = View.inflate(this,R.layout.popupwindow_zhifu,null);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Multiplication happens before division, e.g. a 1920 px tall screen gives 1920*2/5 = 768
        // px; the width is the full screen width.
        int height = getResources().getDisplayMetrics().heightPixels * 2/5;

        final PopupWindow popupWindow = new PopupWindow(popview,width,height);

        //确定支付
        TextView sure = popview.findViewById(R.id.sure);

        //选择按钮

        final RadioButton radiobutton_zhifubao = popview.findViewById(R.id.radiobutton_zhifubao);

        // Both radio buttons are disabled so taps land on the surrounding rows, whose listeners
        // set type and keep exactly one button checked.
        radiobutton_zhifubao.setEnabled(false);

        final RadioButton radiobutton_weixin = popview.findViewById(R.id.radiobutton_weixin);

        radiobutton_weixin.setEnabled(false);

        //点击选择按钮

        popview.findViewById(R.id.rela_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                radiobutton_zhifubao.setChecked(true);
                radiobutton_weixin.setChecked(false);

            }
        });

        popview.findViewById(R.id.rela_wechatpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                radiobutton_weixin.setChecked(true);
                radiobutton_zhifubao.setChecked(false);

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first runs the dismiss listener, which restores the window alpha
                // before the order request starts.
                popupWindow.dismiss();
                pay();

            }
        });

        //点击空白处关闭pop
        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchable(true);

        // Together with outside-touchable, focus lets a tap outside the popup or the back key
        // dismiss it.
        popupWindow.setFocusable(true);

        WindowManager.LayoutParams params  = getWindow().getAttributes();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当pop消失的时候，将view的透明度改变
                WindowManager.LayoutParams params  = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);

            }
        });

        // Dims the activity while the popup is shown; every dismissal path goes through the
        // listener above, which sets alpha back to 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);

    }


    //微信支付
    private void weixinPay(){

        // Second step of the weixinPay route: it sends the order_id created by pay() together with
        // the token and version to getWXVip.
        ApiRet ret = RetrofitUtils.getIntance().getAppService();

        Map<String,String > map = new HashMap<>();

        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("order_id",order_id);

        // The request runs on an io thread and onNext runs on the main thread, so the toast and
        // the payment call happen on the UI thread.
        ret.getWXVip(map)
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

                            final JSONObject jo = new JSONObject(jsonObject.toString());

                            if (jo.getString("code").equals("1")){

                                // The "pay" field of "data" is a JSON string that is turned into a
                                // map before it goes to PayControl.payWeiXin.
                                PayControl.payWeiXin(JsonUtils.getMapFromString(jo.getJSONObject("data").getString("pay")),VipActivity.this);

                            }else {
                                // Any code other than "1" only shows the server's message.
                                ShowToast(jo.getString("message"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    //支付宝支付
    private void zhifubaoPay(){

        // Second step of the zhifubaoPay route: it asks getZhiVip for the payment parameters of
        // order_id.
        ApiRet ret = RetrofitUtils.getIntance().getAppService();

        Map<String,String > map = new HashMap<>();

        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("order_id",order_id);

        ret.getZhiVip(map)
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

                            final JSONObject jo = new JSONObject(jsonObject.toString());

                            if (jo.getString("code").equals("1")){


                                // Unlike the weixinPay route, the "pay" string is passed unparsed,
                                // and this activity serves as both context and result listener.
                                PayControl.payAli(jo.getJSONObject("data").getString("pay"),VipActivity.this,VipActivity.this);
                            }else {
                                ShowToast(jo.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    //创建订单后按所选方式支付
    public void pay(){

        // type is set by showPopueWindow, which is the only caller path, so this guard stops only
        // an empty route.
        if (type.isEmpty()){
            return;
        }

        ApiRet ret = RetrofitUtils.getIntance().getAppService();

        Map<String,String> map = new HashMap<>();

        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        // The amount and order type are fixed here; only pay_type varies with the user's choice.
        map.put("money","298");
        map.put("type","3");
        map.put("pay_type",type);

        ret.getVip(map)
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
                            JSONObject jo = new JSONObject(jsonObject.toString());
                            // order_id is read before code is checked, so a response without
                            // "data" falls into the catch and no payment starts.
                            order_id = jo.getString("data");
                            if (jo.getString("code").equals("1")){

                                // A type other than "1" or "2" creates the order but starts no
                                // payment.
                                if (type.equals("1")){

                                    weixinPay();
                                }else if (type.equals("2")){

                                    zhifubaoPay();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * The PayControl.payAli result callbacks land here; none of them updates the page or the
     * stored vip flag.
     */
    @Override
    public void onPaySuccess(String message) {

    }

    @Override
    public void onPayFailure(String message) {

    }

    @Override
    public void onPayConfirmimg(String message) {

    }

    @Override
    public void onPayCheck(String message) {

    }
}
