/*
 * Builds the "mine" profile screen, switching between a no-network panel, a logged-out header and
 * owner or designer layouts based on cached login data and a server reply. onStart calls
 * refreshLoginState each time the fragment starts. With network and a stored token, that calls
 * getUserMessage, which fetches user data on an IO thread and fills in the views on the main
 * thread. The "DATA" preferences supply token, uid, nickname, avatar and user type, and almost
 * every click handler sends the user to login while the token is empty. The scan button asks for
 * the camera permission, opens the scanner for a result, and onActivityResult routes the decoded
 * text.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Collect.CollectActivity;
import com.example.tz.tuozhe.Activity.DesignerInActivity;
import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Activity.Gold.GoldActivity;
import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.Activity.Orderform.OrderFormActivity;
import com.example.tz.tuozhe.Activity.Set.SetActivity;
import com.example.tz.tuozhe.Activity.Vip.VipActivity;
import com.example.tz.tuozhe.Activity.Zxing.CaptureActivity;
import com.example.tz.tuozhe.Activity.Zxing.ZxingConfig;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Bean.UserMessage;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.IsInternet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView head_image;
    private TextView name, compile;
    private TextView login, register, huiyuan;
    private RelativeLayout shejishi, my_demo, currency, no_wifi, rl_box;
    private RelativeLayout logoin;
    private RelativeLayout send_orders;
    private ImageView kong;
    /**
     * The "DATA" preferences, assigned in initview; onCreateView runs before onStart, so this is
     * set before refreshLoginState and the click handlers read it.
     */
    private SharedPreferences data;
    /**
     * Null until a successful reply arrives; the VIP click handler substitutes "0" in that case.
     */
    private String vipduetime;//到期时间
    private String address;
    private View send_orders_line, huiyuan_line;
    private String share_links;
    /**
     * Starts empty, so a scan opened before any reply passes "" as user_uniq; filled from the
     * reply in onNext.
     */
    private String user_uniq = "";
    /**
     * Used both as the camera permission request code and as the request code of the scanner
     * activity.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Gives the card a white background and a translucent grey shadow; the 6dp sizes are
        // converted to pixels for the screen density.
        ShadowDrawable.setShadowDrawable(view.findViewById(R.id.kapian), Color.parseColor("#ffffff"), Tools.dip2px(getContext(), 6), Color.parseColor("#88d8d8d8"), Tools.dip2px(getContext(), 6), 0, 3);

        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);//读取这些参数

        RelativeLayout set = (RelativeLayout) view.findViewById(R.id.set_);//设置
        head_image = (ImageView) view.findViewById(R.id.head_image);
        name = (TextView) view.findViewById(R.id.name);
        compile = (TextView) view.findViewById(R.id.compile);
        TextView dynamic = (TextView) view.findViewById(R.id.dynamic);//动态/收藏

        logoin = (RelativeLayout) view.findViewById(R.id.logoin);//未登录父视图
        login = (TextView) view.findViewById(R.id.login);
        shejishi = (RelativeLayout) view.findViewById(R.id.shejishi);//设计师父视图
        my_demo = (RelativeLayout) view.findViewById(R.id.my_demo);
        currency = (RelativeLayout) view.findViewById(R.id.currency);//成长币父视图
        TextView member = (TextView) view.findViewById(R.id.member);
        TextView make = (TextView) view.findViewById(R.id.make);
        TextView friend = (TextView) view.findViewById(R.id.friend);
        send_orders = (RelativeLayout) view.findViewById(R.id.send_orders);//发单
        kong = (ImageView) view.findViewById(R.id.kong);//头像
        register = (TextView) view.findViewById(R.id.register);

        shejishi = (RelativeLayout) view.findViewById(R.id.shejishi);//设计者时下面的布局
        TextView yezhu_dingdan = (TextView) view.findViewById(R.id.yezhu_dingdan);//我的订单
        TextView yezhu_shoucang = (TextView) view.findViewById(R.id.yezhu_shoucang);//我的收藏
        ImageView img_zxing = (ImageView) view.findViewById(R.id.zxing);
        TextView yezhu_yuyue = (TextView) view.findViewById(R.id.yezhu_yuyue);//我的预约量房
        huiyuan = (TextView) view.findViewById(R.id.huiyuan);
        send_orders_line = view.findViewById(R.id.send_orders_line);
        huiyuan_line = view.findViewById(R.id.huiyuan_line);
        rl_box = (RelativeLayout) view.findViewById(R.id.rl_box);
        no_wifi = (RelativeLayout) view.findViewById(R.id.no_wifi);//无网络加载
        TextView refresh = (TextView) view.findViewById(R.id.refresh);
        RelativeLayout ziliao = (RelativeLayout) view.findViewById(R.id.ziliao);

        // Every clickable view shares this fragment as its listener, and onClick dispatches on the
        // view id, so a newly wired view also needs a case there.
        refresh.setOnClickListener(this);
        set.setOnClickListener(this);
        compile.setOnClickListener(this);
        dynamic.setOnClickListener(this);
        login.setOnClickListener(this);
        currency.setOnClickListener(this);
        member.setOnClickListener(this);
        make.setOnClickListener(this);
        friend.setOnClickListener(this);
        send_orders.setOnClickListener(this);
        kong.setOnClickListener(this);
        yezhu_dingdan.setOnClickListener(this);
        yezhu_shoucang.setOnClickListener(this);
        register.setOnClickListener(this);
        img_zxing.setOnClickListener(this);
        head_image.setOnClickListener(this);
        yezhu_yuyue.setOnClickListener(this);
        huiyuan.setOnClickListener(this);
        my_demo.setOnClickListener(this);
        ziliao.setOnClickListener(this);
    }

    //刷新登录状态的方法
    private void refreshLoginState() {
        // With no network, only the no_wifi panel shows; its refresh button calls this method
        // again through onClick.
        if (!IsInternet.isNetworkAvalible(getActivity())) { //判断网络是否正常
            rl_box.setVisibility(View.GONE);
            no_wifi.setVisibility(View.VISIBLE);
        } else {
            rl_box.setVisibility(View.VISIBLE);
            no_wifi.setVisibility(View.GONE);
            //成功联网后
            if (data.getString("token", "").isEmpty()) {//缓存中是空的token,没登陆的
                shejishi.setVisibility(View.GONE);
                my_demo.setVisibility(View.GONE);
                logoin.setVisibility(View.VISIBLE);
                kong.setImageResource(R.drawable.yonghutou);
                login.setText("未登录");
                // Re-registering the listeners makes kong and login clickable again, undoing the
                // setClickable(false) that setDataYeZhu applies to login after a login.
                kong.setOnClickListener(this);
                login.setOnClickListener(this);
                register.setText("登录设计吧，发现更多精彩");
                register.setClickable(false);
            } else {
                // The layout stays as it is until the reply arrives; if the request fails, nothing
                // changes.
                getUserMessage();//如果登陆了,就调用这个接口
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDataShejishi(String status) {//设计者的方法
        logoin.setVisibility(View.GONE);
        shejishi.setVisibility(View.VISIBLE);
        currency.setVisibility(View.VISIBLE);
        my_demo.setVisibility(View.VISIBLE);
        send_orders_line.setVisibility(View.VISIBLE);
        GlideUtil.displayRoundImage_head(getActivity(), data.getString("avatar", ""), head_image, 70);
        name.setText(data.getString("nick_name", "拓友"));
        // address comes from the latest reply, and onNext sets it just before calling this method.
        if (!address.isEmpty()) {
            compile.setText(address + " 丨 设计师");
        } else {
            compile.setText("设计师");
        }
        my_demo.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void setDataYeZhu() {
        GlideUtil.displayRoundImage_head(getActivity(), data.getString("avatar", ""), kong, 70);
        login.setText(data.getString("nick_name", "拓友"));
        login.setClickable(false);
        if (!address.isEmpty()) {
            register.setText(address + " 丨 业主");
        } else {
            register.setText("业主");
        }
        send_orders.setVisibility(View.GONE);
        my_demo.setVisibility(View.GONE);
    }

    //接口
    private void getUserMessage() {//请求接口
        // The request carries the app version and the token and uid stored at login.
        ApiRet apiServer = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", (data.getString("token", "")));
        map.put("uid", (data.getString("uid", "")));
        // subscribeOn runs the call on an IO thread; observeOn delivers the callbacks on the main
        // thread, so onNext can touch the views directly.
        apiServer.getUserData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so a failed request leaves the screen as it was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {//onNext  onError  onCompleted 是Obserable接口的方法，写在订阅里
                        // The user may have left the screen before the reply came.
                        if (getActivity() == null) return;
                        JSONObject json;//json数据
                        try {
                            // Converts the Gson tree to org.json so the code can be read as a
                            // string; getString throws JSONException when "code" is absent, which
                            // the catch below prints and ignores.
                            json = new JSONObject(jsonObject.toString());
                            String code = json.getString("code");
                            // Code 10001 ends the session: the stored user is overwritten with
                            // blanks and placeholders, the push alias is removed, a toast is shown
                            // and the login screen opens.
                            if (code.equals("10001")) {//状态码是10001的  用户账号需要重新登录
                                UserManager userManager = new UserManager(getActivity());
                                userManager.setData("", "1", "1", "1", "1", "", "1", "0", "1", "1", "0", "0", "0", "", "", "", "", "");
                                JPushInterface.deleteAlias(getActivity(), 0);
                                Toast.makeText(getActivity(),"账号已在其他地方登陆，请重新登录！",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            } else if (code.equals("1")) {

                                // Code "1" is success; any other code is ignored.
                                Gson gson = new Gson();
                                UserMessage refreshDescribeMessage = gson.fromJson(jsonObject.toString(), UserMessage.class);
                                // This local variable shadows the preferences field, which is why
                                // the preferences are reached below as MineFragment.this.data.
                                final UserMessage.DataBean data = refreshDescribeMessage.getData();
                                // These four fields are kept for later use by the VIP click, the
                                // scanner launch and the scan result.
                                user_uniq = data.getUser_uniq();
                                vipduetime = data.getVipduetime();
                                address = data.getAddress();
                                share_links = data.getShare_links();
                                UserManager userManager = new UserManager(getActivity());
                                // Saves the reply through UserManager; the QQ, WeChat and Weibo
                                // flags and ry_token are not taken from the reply but carried over
                                // from the current preferences.
                                userManager.setData(data.getToken(), data.getLogin_name(), data.getNick_name(),
                                        data.getSex(), data.getUid(), data.getUser_type(), data.getAvatar(),
                                        data.getUser_type(), data.getAddress(), data.getIntro(), data.getAccount(),
                                        data.getFollow_count(), data.getFollower_count(), data.getVip(),
                                        MineFragment.this.data.getString("is_qq", ""),
                                        MineFragment.this.data.getString("is_weixin", ""),
                                        MineFragment.this.data.getString("is_weibo", ""),
                                        MineFragment.this.data.getString("ry_token", ""));
                                // User type "1" shows the owner layout and "2" the designer
                                // layout; any other value leaves the layout unchanged.
                                if (data.getUser_type().equals("1")) {//业主
                                    setDataYeZhu();
                                } else if (data.getUser_type().equals("2")) {//设计师
                                    setDataShejishi(data.getStatus());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Most cases share one pattern: an empty token opens LoginActivity; otherwise the target
        // screen opens.
        switch (view.getId()) {
            case R.id.zxing:
                saomiao();
                break;
            case R.id.set_://设置
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SetActivity.class));//已经登录了   去设置界面
                }
                break;
            case R.id.send_orders:
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderFormActivity.class));
                }
                break;
            case R.id.kong://未登陆的 头像
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                }
                break;
            case R.id.login://未登录 文字
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.head_image://已登陆头像
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    //"编辑
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                }
                break;
            case R.id.ziliao://资料
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                }
                break;
            case R.id.yezhu_dingdan://业主端我的订单
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderFormActivity.class));
                }
                break;

            // Both ids share one case and open the same collection screen.
            case R.id.yezhu_shoucang://业主端我的收藏
            case R.id.dynamic:
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;

            case R.id.currency://此处是业主端与设计师端共用的，业主端是别的信息 设计师端是 成长币
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), GoldActivity.class));
                }
                break;
            // Both ids share one case and open the VIP screen.
            case R.id.huiyuan:
            case R.id.friend://点击vip会员的钻石图标 （设计师端） 跳转到vip界面
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Before any reply, or when the server sent no date, "0" is passed as viptime
                    // so the extra is never null or empty.
                    if (vipduetime == null || vipduetime.isEmpty()) {
                        vipduetime = "0";
                    }
                    Intent intent = new Intent(getActivity(), VipActivity.class);
                    intent.putExtra("viptime", vipduetime);
                    startActivity(intent);
                }
                break;
            case R.id.yezhu_yuyue: //业主端我的量房预约
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MakeYeZhuActivity.class));
                }
                break;
            case R.id.member://红色图标 设计师端  设计师入驻的界面


                // Logged-in owners (user_type "1") get a toast instead; every other stored type,
                // including an empty one, opens the designer sign-up screen.
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (data.getString("user_type", "").equals("1")) {
                    Toast.makeText(getActivity(), "您不是设计师", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), DesignerInActivity.class));
                }
                break;

            case R.id.make: //上面的数字
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    //预约量房
                    Intent intent = new Intent(getActivity(), PullToRefreshStickActivity.class);
                    intent.putExtra("uid", data.getString("uid", ""));
                    intent.putExtra("index", 1);
                    startActivity(intent);
                }
                break;
            case R.id.my_demo://设计师端的 我的作品
                if (data.getString("token", "").isEmpty()) {//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // 我的作品列表
                    Intent intent = new Intent(getActivity(), PullToRefreshStickActivity.class);
                    intent.putExtra("uid", data.getString("uid", ""));
                    startActivity(intent);
                }
                break;
            // Reruns the network and login check, which is how the no-network panel is retried.
            case R.id.refresh:
                refreshLoginState();
                break;
        }
    }

    private void saomiao() {
        // Without the camera permission, only the request is made and the scanner is not opened,
        // so the user must tap again once permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_SCAN);
        } else {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            /*ZxingConfig是配置类*/
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);//是否播放提示音
            config.setShake(true);//是否震动
            // Only QR codes are decoded, not bar codes.
            config.setDecodeBarCode(false);//是否扫描条形码
            config.setReactColor(R.color.white);//设置扫描框四个角的颜色
            config.setFrameLineColor(R.color.white);//设置扫描框边框颜色
            // Scanning is limited to the frame in the middle of the screen.
            config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框(中间的黑色区域)内扫描


            // The config object travels as an intent extra, so the scanner receives it from the
            // intent.
            intent.putExtra("zxingConfig", config);
            intent.putExtra("user_uniq", user_uniq);//拓扑码
            intent.putExtra("share_links", share_links);//长链接
            // Started from the fragment so that the result comes back to this fragment's
            // onActivityResult with REQUEST_CODE_SCAN.
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    /**
     * 二维码解析回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes, and cancelled scans, are ignored without a message.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // A code equal to the user's own share link opens that link in BannerActivity.
                if (content.equals(share_links)) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("html", content);
                    startActivity(intent);
                } else if (content.contains("?")) {
                    // Cuts the text at its last '?', so "X?uid=5" becomes "X"; only when that
                    // prefix equals UrlUtils.ZXING is the full text handed on to ZxingActivity.
                    String substring = content.substring(0, content.lastIndexOf('?'));
                    if (substring.equals(UrlUtils.ZXING)) {
                        Intent intent = new Intent(getActivity(), ZxingActivity.class);
                        intent.putExtra("user_uniq", user_uniq);
                        intent.putExtra("port", content);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "该二维码无效", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "该二维码无效", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "该二维码无效", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts again, for example on returning from login or
        // settings, so the header reflects the latest login state.
        refreshLoginState();
    }
}
