/*
 * Builds the main home tab. When online, it shows seven content pages in a ViewPager under a
 * scrolling MagicIndicator title bar, with a find button and a sign-in button; when offline, it
 * shows a no-network panel with a retry button. After building the pages, setView sends up to
 * three requests through the shared Retrofit service: a sign-in check when a token is stored, a
 * version check every time, and a profile check for logged-in users whose user_type is "2". Each
 * request runs on an io thread and delivers its reply on the main thread. There the reply can hide
 * the sign-in button or open one of two full-screen popups. The version reply stores force_renewal
 * in a field, and the update popup's cancel button reads it later.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Activity.Home.JingXuanFragment;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.IsInternet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Case_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Video_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.LingankuFragment;
import com.example.tz.tuozhe.View.Fragment.Case.VideoFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeNewFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager my_viewpager;
    /**
     * Tab labels, read by getCount and getTitleView in the navigator adapter; entry i names entry
     * i of fragments.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator my_rvpindicator;
    /**
     * Preferences file "DATA"; the keys read here are "token", "uid" and "user_type", each with ""
     * as the default.
     */
    private SharedPreferences data;
    /**
     * Set by the version reply before the update popup opens; "1" lets cancel close the popup and
     * "2" makes cancel end the process.
     */
    private String force_renewal;
    /**
     * rl_box holds the title bar and pages, and no_wifi holds the offline panel; setView shows
     * exactly one of them.
     */
    private RelativeLayout rl_box, no_wifi;
    /**
     * Hidden when the server answers a sign-in check with code "1" or after any sign-in reply.
     */
    private TextView signin_button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.homenewfragment, null);
        initview(inflate);
        return inflate;
    }

    /**
     * Loads the preferences before setView runs, because setView reads the token from them; then
     * finds the views and wires the three buttons to onClick.
     */
    @SuppressLint("WrongConstant")
    private void initview(View inflate) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        my_rvpindicator = inflate.findViewById(R.id.rvpindicator);
        my_viewpager = inflate.findViewById(R.id.viewpager);
        no_wifi = inflate.findViewById(R.id.no_wifi);
        TextView refresh = inflate.findViewById(R.id.refresh);
        rl_box = inflate.findViewById(R.id.rl_box);
        ImageView find_image = inflate.findViewById(R.id.find_image);
        signin_button = inflate.findViewById(R.id.signin_button);
        refresh.setOnClickListener(this);
        find_image.setOnClickListener(this);
        signin_button.setOnClickListener(this);
        setView();
    }

    private void setView() {
        // When offline, no pages, adapter or requests are made; the refresh button runs setView
        // again once the network is back.
        if (!IsInternet.isNetworkAvalible(getActivity())) {
            rl_box.setVisibility(View.GONE);
            no_wifi.setVisibility(View.VISIBLE);
        } else {
            rl_box.setVisibility(View.VISIBLE);
            no_wifi.setVisibility(View.GONE);
            // The titles and fragments are matched by index, so the fifth title, 课程, pairs with
            // Case_Video_Fragment and the sixth, 视频, pairs with VideoFragment. Both lists are
            // cleared first, so building the pages again does not add to them.
            title.clear();
            fragments.clear();
            title.add("推荐");
            title.add("案例");
            title.add("灵感库");
            title.add("设计师");
            title.add("课程");
            title.add("视频");
            title.add("话题");

            fragments.add(new JingXuanFragment());
            fragments.add(new Case_Case_Fragment());
            fragments.add(new LingankuFragment());
            fragments.add(new StylistFragment());
            fragments.add(new Case_Video_Fragment());
            fragments.add(new VideoFragment());
            fragments.add(new TopicFragment());
            my_rvpindicator.setBackgroundColor(Color.parseColor("#ffffff"));
            // The navigator draws the scrolling title row; dip2px(48) of right padding leaves room
            // after the last title.
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setRightPadding(dip2px(48));
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return title == null ? 0 : title.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // Each title is a ClipPagerTitleView with grey #999999 text and #333333 as its
                    // clip color.
                    ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                    clipPagerTitleView.setTextSize(dip2px(18));
                    clipPagerTitleView.setText(title.get(index));
                    clipPagerTitleView.setTextColor(Color.parseColor("#999999"));
                    clipPagerTitleView.setClipColor(Color.parseColor("#333333"));
                    // Tapping a title moves the pager to the same index; index is final so each
                    // listener keeps the value of its own tab.
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            my_viewpager.setCurrentItem(index);
                        }
                    });
                    return clipPagerTitleView;
                }


                @Override
                public IPagerIndicator getIndicator(Context context) {

                    // The underline is a fixed 24dp by 2dp line, since MODE_EXACTLY uses the width
                    // from setLineWidth, and it is offset by 1dp.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setLineHeight(dip2px(2));
                    indicator.setLineWidth(dip2px(24));
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setYOffset(dip2px(1));
                    indicator.setColors(Color.parseColor("#eaab33"));
                    return indicator;
                }
            });

            my_rvpindicator.setNavigator(commonNavigator);
            // Every scroll, selection and state change of the pager is forwarded to the indicator;
            // this is how the title bar follows swipes.
            my_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    my_rvpindicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    my_rvpindicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    my_rvpindicator.onPageScrollStateChanged(state);
                }
            });

            // The child fragment manager is used because the pages live inside this fragment;
            // getItem hands back the instances built above.
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int i) {
                    return fragments.get(i);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
            my_viewpager.setAdapter(fragmentPagerAdapter);
            // 15 is more than the six pages that can lie to one side of any of the seven, so every
            // page stays created once built; e.g. from page 0, pages 1 to 6 are all kept.
            my_viewpager.setOffscreenPageLimit(15);
            // A stored token means a logged-in user, so the server is asked to check the sign-in,
            // and its reply may hide signin_button.
            if (!data.getString("token", "").isEmpty()) {
                Verifysignin();
            }
            // The version check runs for every user, logged in or not.
            upData();
            if(!data.getString("token","").isEmpty()){
                // Only logged-in users with user_type "2" get the profile check; for any other
                // type ZiLiao is not called.
                if(data.getString("user_type","").equals("2")){
                    ZiLiao();
                }
            }
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before the int
     * cast, which rounds to the nearest pixel; e.g. 48dp at density 3.0 gives 144.5, cast to 144.
     * It needs the fragment attached, since it reads getContext().
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sends the app version, token and uid; the popup from setPopupwindow2 opens when any of
     * address, space or charge comes back empty.
     */
    private void ZiLiao() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("uid", data.getString("uid",""));
        // The call runs on an io thread and onNext is delivered on the main thread, so the
        // handlers may touch views directly.
        appService.getZiLiao(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The user may have left the screen before the reply came.
                        if (getActivity() == null) return;
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonObject.toString());
                            // This local data is the reply's "data" object and hides the
                            // preferences field in this block; getString throws JSONException when
                            // a key is missing, and the catch then skips the popup.
                            JSONObject data = object.getJSONObject("data");
                            String address = data.getString("address");
                            String space = data.getString("space");
                            String charge = data.getString("charge");
                            if(address.isEmpty() || space.isEmpty() || charge.isEmpty()){
                                setPopupwindow2();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sends the version and token; a reply whose "code" is "1" hides the sign-in button, while any
     * other code or a failed request leaves it shown.
     */
    public void Verifysignin() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        appService.getYanZheng(map)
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
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonObject.toString());
                            String code = object.getString("code");
                            if (code.equals("1")) {
                                signin_button.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends only the app version. In the reply, force_renewal "1" or "2" opens the update popup,
     * and "content" is passed to it as the image to show.
     */
    public void upData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        appService.getVersion(map)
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
                        if (getActivity() == null) return;
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonObject.toString());
                            JSONObject data = object.getJSONObject("data");
                            String content = data.getString("content");
                            // Kept in the field rather than a local, because the popup's cancel
                            // listener reads it after this method returns.
                            force_renewal = data.getString("force_renewal");
                            if (force_renewal.equals("1") || force_renewal.equals("2")) {
                                setPopupwindow(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs when a logged-in user taps the sign-in button; the reply's "code" chooses which toast
     * is shown.
     */
    public void signin() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        appService.getSign(map)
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
                        if (getActivity() == null) return;
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonObject.toString());
                            String code = object.getString("code");
                            // Hidden before the code is checked, so a refused sign-in also removes
                            // the button; if getString above throws, the button stays.
                            signin_button.setVisibility(View.GONE);
                            if (code.equals("1")) {
                                String data = object.getString("data");
                                // On code "1" the reply's "data" is put into the message; e.g.
                                // data "5" gives "签到成功+5金币". Any other code shows the server's
                                // "message" instead.
                                Toast.makeText(getActivity(), "签到成功+"+data+"金币", Toast.LENGTH_SHORT).show();
                            } else {
                                String message = object.getString("message");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //显示版本更新的dialog
    public void setPopupwindow(String image) {
        // The image argument is the reply's "content" string, which Glide loads as the picture in
        // image_updata.
        ColorDrawable dw = new ColorDrawable(201326591);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.updata_dialog, null);
        FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView image_updata = inflate.findViewById(R.id.image_updata);
        Glide.with(getActivity())
                .load(image)
                .into(image_updata);
        View cancel = inflate.findViewById(R.id.cancel);
        View sure = inflate.findViewById(R.id.sure);
        // Cancel reads force_renewal: "1" closes the popup and "2" ends the process with
        // System.exit(0); any other value does nothing, though upData only opens this popup for
        // "1" or "2".
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (force_renewal.equals("1")) {
                    popupWindow.dismiss();
                } else if (force_renewal.equals("2")) {
                    System.exit(0);
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: URI opens this package's store page. With no app to handle it,
                // startActivity throws, and the catch shows a toast instead;
                // FLAG_ACTIVITY_NEW_TASK starts the store in its own task.
                try {
                    //跳转到应用市场
                    Uri uri = Uri.parse("market://details?id=com.example.tz.tuozhe");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "您没有安装应用市场", Toast.LENGTH_SHORT).show();
                }
            }
        });
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        // Not focusable, so key events such as Back go to the activity rather than the popup.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popupWindow.setBackgroundDrawable(dw); //设置背景
        // The popup fills the window (width and height are MATCH_PARENT) and is centered on the
        // decor view. getActivity() must be non-null here, which the guard in upData's onNext
        // ensures.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //显示个人资料没有填写完成Dialog
    public void setPopupwindow2() {
        ColorDrawable dw = new ColorDrawable(201326591);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.ziliao, null);
        FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView quxiao = inflate.findViewById(R.id.quxiao);
        TextView tiaozhuan = inflate.findViewById(R.id.tiaozhuan);
        // Close only dismisses; nothing is stored, so the check runs again on the next setView.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Opens the profile editor and then closes the popup, so the popup is gone when the user
        // comes back.
        tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),EditProfileActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popupWindow.setBackgroundDrawable(dw); //设置背景
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // find_image opens the find screen and refresh rebuilds the content. Sign-in needs a
        // stored token; when it is empty or missing, the login screen opens instead.
        switch (v.getId()) {
            case R.id.find_image:
                startActivity(new Intent(getActivity(), FindNewActivity.class));
                break;
            case R.id.refresh:
                setView();
                break;
            case R.id.signin_button:
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    signin();
                }
                break;
        }
    }
}
