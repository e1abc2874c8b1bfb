/*
 * Shows another user's profile, picked by the "uid" extra, and lets the viewer follow or unfollow
 * them. onCreate sets up two tabs, each fragment getting the uid under "id". getData then loads
 * the header: avatar, name, address and follow count, and keeps the follows flag and fan count in
 * fields. A follow click sends a follow or cancel request chosen from that flag. On success it
 * updates the flag and fan count locally and redraws through showFollow without reloading the
 * profile.
 */
package com.example.tz.tuozhe.Activity.HomePager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.CS.Owner_DynamicFragment_New;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Owner_Image_Fragment;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.gxz.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Profile of an owner (not a designer) by the "uid" extra: header with follow, and the tabs posts
 * (Owner_DynamicFragment_New) and about (Owner_Image_Fragment), both given the uid as "id".
 */
public class OwnerActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences data;
    private String uid;
    /**
     * Whether the viewer follows this user, "1" or "0"; decides which request a click sends and
     * how the button is drawn.
     */
    private String follows = "0";
    /**
     * Fan count kept as an int so a successful follow can add or remove one without a reload.
     */
    private int fans;
    private ImageView head_image;
    private TextView act_title, title_text, address, guanzhu, follow_count, fans_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        uid = getIntent().getStringExtra("uid");
        act_title = findViewById(R.id.act_title);
        head_image = findViewById(R.id.head_image);
        title_text = findViewById(R.id.title_text);
        address = findViewById(R.id.address);
        guanzhu = findViewById(R.id.guanzhu);
        follow_count = findViewById(R.id.follow_count);
        fans_count = findViewById(R.id.fans_count);
        guanzhu.setOnClickListener(this);
        setTabs();
        getData();
    }

    private void setTabs() {
        // One Bundle is shared by both fragments; it carries the profile uid under "id".
        Bundle bundle = new Bundle();
        bundle.putString("id", uid);
        final Fragment[] fragments = {new Owner_DynamicFragment_New(), new Owner_Image_Fragment()};
        // Titles pair with fragments by index, so both arrays must keep the same order and length.
        final String[] titles = {getString(R.string.g3_posts), getString(R.string.g3_about)};
        for (Fragment f : fragments) f.setArguments(bundle);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        // Bound after the pager has its adapter; tab labels come from getPageTitle.
        tabs.setViewPager(viewPager);
    }

    /**
     * A new map with version and token on each call, so adding keys for one request does not
     * affect another.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        return map;
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("uid", uid);
        appService.getUserData(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // On any code but "1" the server message is shown and the header stays as laid
                    // out.
                    if (!object.getString("code").equals("1")) {
                        ShowToast(object.getString("message"));
                        return;
                    }
                    JSONObject d = object.getJSONObject("data");
                    GlideUtil.displayRoundImage_head(getApplicationContext(), d.getString("avatar"), head_image, 64);
                    act_title.setText(d.getString("nick_name"));
                    title_text.setText(d.getString("nick_name"));
                    address.setText(d.getString("address"));
                    follows = d.getString("follows");
                    // follower_count is the fan total and follow_count the number this user
                    // follows. Only the fan total is kept, since only it changes on this screen.
                    fans = Integer.parseInt(d.getString("follower_count"));
                    follow_count.setText(getString(R.string.follow) + " " + d.getString("follow_count"));
                    // The follow button is hidden when the profile is the viewer's own, found by
                    // matching the stored uid.
                    guanzhu.setVisibility(uid.equals(data.getString("uid", "")) ? View.GONE : View.VISIBLE);
                    showFollow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFollow() {
        // The fan count is redrawn together with the button, so both stay in step after a toggle.
        fans_count.setText(getString(R.string.fans) + " " + fans);
        if (follows.equals("1")) {
            guanzhu.setText(R.string.g3_followed);
            guanzhu.setBackgroundResource(R.drawable.cencelattention);
        } else {
            guanzhu.setText(R.string.attention);
            guanzhu.setBackgroundResource(R.drawable.attention);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.guanzhu) {
            return;
        }
        // A logged-out viewer is sent to login instead of sending a request.
        if (data.getString("token", "").isEmpty()) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("follow_id", uid);
        // e.g. follows "0" with 20 fans sends getAttention; on success follows becomes "1" and
        // fans 21.
        final boolean on = !follows.equals("1");
        Observable<JsonObject> call = on ? appService.getAttention(map) : appService.getCancelAttention(map);
        call.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    if (object.getString("code").equals("1")) {
                        follows = on ? "1" : "0";
                        fans += on ? 1 : -1;
                        showFollow();
                    }
                    // The server message is shown whether or not the toggle succeeded.
                    ShowToast(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
