/*
 * Settings screen that reads the login token from the "DATA" preferences, shows the current cache
 * size, and sends every row tap through one onClick switch. Logout clears the push alias and
 * resets stored user data through UserManager, then closes the screen. The update check posts the
 * installed version, reads data.force_renewal and data.content from the reply, and either shows a
 * full-screen popup linking to the app store or a "latest version" toast. The preferences field is
 * set in initview, which onCreate runs before any click can reach onClick or Dialog.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DataCleanManager;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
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

public class SetActivity extends BaseActivity implements View.OnClickListener{
    private  TextView logout;
private TextView act_title;
    private RelativeLayout account_number,in_regard_to,feedback,cache,dynamic,updata;
    /**
     * Preferences file "DATA" holding the login token; assigned in initview, so onClick and Dialog
     * depend on initview having run from onCreate.
     */
    private SharedPreferences data;
    private String token;
    private TextView cache_number;
    /**
     * Holds the force_renewal value from the most recent update reply; it stays empty until a
     * reply has been parsed.
     */
    private String  force_renewal="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        act_title = (TextView) findViewById(R.id.act_title);
        StatusBarCompat.setStatusBarColor(SetActivity.this, getResources().getColor(R.color.white));
        act_title.setText("设置");
        // initview comes after setContentView because every view it looks up belongs to that
        // layout.
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        token = data.getString("token", "");//得到token
        logout = (TextView) findViewById(R.id.logout);
        account_number = (RelativeLayout) findViewById(R.id.account_number);
        in_regard_to = (RelativeLayout) findViewById(R.id.in_regard_to);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        dynamic = (RelativeLayout) findViewById(R.id.dynamic);
        cache_number = (TextView) findViewById(R.id.cache_number);
        cache = (RelativeLayout) findViewById(R.id.cache);
        updata= (RelativeLayout) findViewById(R.id.updata);

        // Cache size is read once when the screen opens; if reading it throws, the label keeps its
        // layout text and the screen still opens.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
            cache_number.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // One listener serves every row; onClick tells them apart by view id.
        logout.setOnClickListener(this);
        account_number.setOnClickListener(this);
        in_regard_to.setOnClickListener(this);
        feedback.setOnClickListener(this);
        dynamic.setOnClickListener(this);
        cache.setOnClickListener(this);
        updata.setOnClickListener(this);
    }

    //  退出登录
    public void Dialog(){
        // An empty token, which is also the default when the key is absent, counts as logged out,
        // so nothing is reset and the screen stays open.
        if (data.getString("token", "").isEmpty()) {
            Toast.makeText(SetActivity.this,"您还没有登录！",Toast.LENGTH_SHORT).show();
        }else {
            UserManager manager = new UserManager(getApplicationContext());
            // Clears the JPush alias for this device as part of logging out, before the stored
            // user data is reset.
            JPushInterface.deleteAlias(getApplicationContext(), 0);//退出登录 将别名删除
            manager.setData("", "1","1","1","1","","1","0","1","1","0","0","0","","","","","");
            Toast.makeText(SetActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
            // Closes settings only on the logged-in path; the logged-out path just shows a toast.
            finish();
        }
    }

    //   版本更新
    public void setPopupwindow(String image) {
        // Builds a full-screen popup whose picture is loaded by Glide from the image URL passed
        // in, which upData takes from data.content. The background drawable set below is what lets
        // an outside tap or Back dismiss it.
        ColorDrawable cd = new ColorDrawable(0x0bffffff);// 半透明
        View mMenuView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.updata_dialog_set, null);
        final FixNPopWindow PopWindow = new FixNPopWindow();
        PopWindow.setContentView(mMenuView);
        PopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        PopWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView image_updata = mMenuView.findViewById(R.id.image_updata);
        Glide.with(getApplicationContext())
                .load(image)
                .into(image_updata);

        // The confirm button opens this package's page through the market: scheme. If no app
        // handles it, startActivity throws, and the catch shows a toast instead of crashing.
        View sure = mMenuView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("market://details?id=com.example.tz.tuozhe");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "您没有安装应用市场", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //  返回键，可以点击空白位置让popupwindow消失
        PopWindow.setTouchable(true);
        // Focusable lets the popup receive Back, and outside-touchable plus a background drawable
        // let a tap on the empty area close it.
        PopWindow.setFocusable(true);
        PopWindow.setOutsideTouchable(true);
        PopWindow.setBackgroundDrawable(cd);
        // 居中显示
        PopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no case falls through and does nothing.
        switch (v.getId()) {
            case R.id.logout:
               Dialog();
                break;
            case R.id.account_number:
                // Login is checked against preferences at tap time, not against the token field
                // cached in initview.
                if(data.getString("token","").isEmpty()){
                    Toast.makeText(SetActivity.this,"请先登录！",Toast.LENGTH_SHORT).show();
                }else{
                    startActivity(new Intent(SetActivity.this,NumberActivity.class));
                }
                break;
            case R.id.feedback:
                startActivity(new Intent(SetActivity.this,FeedbackActivity.class));//意见反馈
                break;
            case R.id.dynamic:
                // Opens the system sound settings page, not an in-app screen.
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);  //链接页面跳转
                startActivity(intent);
                break;
            case R.id.cache:
                // Clears first and then measures again, so the label shows what is left. The toast
                // appears even if measuring fails.
                DataCleanManager.clearAllCache(getApplicationContext());
                try {
                    String totalCacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
                    cache_number.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
                break;
            case R.id.in_regard_to://关于我们
                startActivity(new Intent(SetActivity.this,WeActivity.class));
                break;
            case R.id.updata:
                upData();//检测版本更新
                break;

        }
    }

    /**
     * Sends the installed version from Version.PackageName and reads data.force_renewal from the
     * reply. "1" or "2" opens the popup with data.content as its image, and any other value, e.g.
     * "0", gives the latest-version toast. A failed request or a missing key produces no popup and
     * no toast.
     */
    public void upData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        String versionNames = Version.PackageName(getApplicationContext());
        map.put("version", versionNames);
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // can touch views and open the popup.
        apiRet.getKongVersion(map)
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
                            // The Gson tree is turned back into text and parsed with org.json.
                            // getJSONObject and getString throw JSONException when "data" or a key
                            // is missing, which skips both the popup and the toast.
                            JSONObject jsonResults = new JSONObject(jsonObject.toString());
                            JSONObject body = jsonResults.getJSONObject("data");
                            force_renewal = body.getString("force_renewal");
                            // 1、2 需要更新，弹出更新窗口
                            if(force_renewal.equals("1")||force_renewal.equals("2")){
                                String content= body.getString("content");
                                setPopupwindow(content);
                            } else {
                                ShowToast("当前已是最新版本");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });

    }

}
