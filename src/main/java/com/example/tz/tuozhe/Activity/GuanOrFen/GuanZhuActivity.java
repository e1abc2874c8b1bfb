/*
 * Shows the accounts that the user with the stored token follows. It uses the same getFenSi
 * request as the followers screen with type "follow", and it extends AppCompatActivity directly.
 * getData loads page 1, clears and refills six parallel string lists, and builds a new
 * GuanZhuAdapter over them. toload appends later pages to those lists and notifies that adapter.
 * Both requests run on the io scheduler with main-thread callbacks. The page field is reset by
 * refresh, raised by load-more before the request, and lowered again on a load-more error.
 */
package com.example.tz.tuozhe.Activity.GuanOrFen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.GuanZhuAdapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 展示我的关注
 */
public class GuanZhuActivity extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView recycler_three;
    /**
     * Parallel lists: the entries at the same index in all six form one row, so every clear and
     * add goes to all of them together.
     */
    private List<String> image = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> intro = new ArrayList<>();
    private List<String> isguan = new ArrayList<>();
    private List<String> uid = new ArrayList<>();
    private List<String> user_type = new ArrayList<>();
    /**
     * Preferences file "DATA"; its "token" value, or an empty string when absent, goes into each
     * request.
     */
    private SharedPreferences data;
    /**
     * Page sent with the next request, starting at 1.
     */
    private int page = 1;
    private SmartRefreshLayout smartrefreshlayput;
    /**
     * Null until getData gets a non-empty response and calls setAdapter; toload guards against
     * that.
     */
    private GuanZhuAdapter adapter;
    /**
     * Empty-state view that takes the list's place when the first page has no rows.
     */
    private RelativeLayout queshen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        //获取token
        data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);

        recycler_three = findViewById(R.id.recycler_three);
        smartrefreshlayput = findViewById(R.id.toload);
        queshen = findViewById(R.id.queshen);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("我的关注");
        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);

        // Static setters, so this header and footer become the default for every
        // SmartRefreshLayout in the app, not only the one on this screen.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });


        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 1 so that getData's clear-and-refill shows the first page again.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before toload reads it; e.g. from page 1 a load-more requests page 2, and
                // a failed call sets it back to 1.
                page++;
                toload();
            }
        });

        // Loads the first page as soon as the views are wired.
        getData();
    }

    private void setAdapter() {
        // One vertical span makes the staggered grid a plain single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(layoutManager);
        // The adapter takes isguan, uid and intro in that order, unlike the field order; all are
        // List<String>, so a swapped argument would not be caught at compile time.
        adapter = new GuanZhuAdapter(getApplicationContext(), image, name, isguan, uid, intro, user_type);
        recycler_three.setAdapter(adapter);
    }

    /*
     * follows get data
     * */
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        //获取版本
        map.put("version", Version.PackageName(getApplicationContext()));
        //获取token
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // "follow" selects the followed accounts; the followers screen sends "follower" to the
        // same request.
        map.put("type", "follow");

        // The request runs on the io scheduler and its results come back on the main thread, where
        // the lists and views are changed.
        appService.getFenSi(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the spinner stops; the lists are left untouched, so the previous
                // rows remain.
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The lists are emptied only once a response exists, so a refresh replaces the
                // rows rather than adding to them.
                image.clear();
                name.clear();
                intro.clear();
                isguan.clear();
                uid.clear();
                user_type.clear();
                //解析数据
                JSONObject jobj;
                try {
                    // Parses the Gson object's JSON text again with org.json.
                    jobj = new JSONObject(jsonObject.toString());
                    // Throws when "data" is absent or not an array; parsing is then skipped, and
                    // an adapter over the emptied lists is still installed below.
                    JSONArray jsonArray = jobj.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        queshen.setVisibility(View.GONE);
                        smartrefreshlayput.setVisibility(View.VISIBLE);
                    } else if (jsonArray.length() <= 0) {
                        // No rows: the empty-state view is shown, the list is hidden, and the
                        // already cleared lists stay empty.
                        queshen.setVisibility(View.VISIBLE);
                        smartrefreshlayput.setVisibility(View.GONE);
                        return;
                    }
                    // A missing field makes getString throw and stops parsing, leaving the lists
                    // with the entries before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        // Every field is read before any list grows, so an entry that lacks one
                        // adds to none.
                        String avatar = object1.getString("avatar"), nick_name = object1.getString("nick_name"),
                                intro1 = object1.getString("intro"), follow = object1.getString("follow"),
                                uid1 = object1.getString("uid"), user_type1 = object1.getString("user_type");
                        //头像
                        image.add(avatar);
                        //昵称
                        name.add(nick_name);
                        //简介
                        intro.add(intro1);
                        //是否关注
                        isguan.add(follow);
                        //用户的id
                        uid.add(uid1);
                        //用户类型
                        user_type.add(user_type1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                smartrefreshlayput.finishRefresh();
                // Every successful refresh creates a fresh layout manager and adapter over the
                // refilled lists, which later load-more calls notify.
                setAdapter();
            }
        });
    }

    /**
     * Fetches the current page and appends its rows to the shared lists, then notifies the adapter
     * without rebuilding it.
     */
    private void toload() {
        // Repeats getData's request with the raised page, but appends instead of clearing.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        //获取版本
        map.put("version", Version.PackageName(getApplicationContext()));
        //获取token
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type", "follow");

        appService.getFenSi(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Cancels the raise from onLoadmore so that a retry fetches the same page.
                page--;
                smartrefreshlayput.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                //解析数据
                JSONObject jobj;
                try {
                    jobj = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = jobj.getJSONArray("data");
                    // An empty page is not treated specially: nothing is appended and the footer
                    // just finishes.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        // Every field is read before any list grows, so an entry that lacks one
                        // adds to none.
                        String avatar = object1.getString("avatar"), nick_name = object1.getString("nick_name"),
                                intro1 = object1.getString("intro"), follow = object1.getString("follow"),
                                uid1 = object1.getString("uid"), user_type1 = object1.getString("user_type");
                        //头像
                        image.add(avatar);
                        //昵称
                        name.add(nick_name);
                        //简介
                        intro.add(intro1);
                        //是否关注
                        isguan.add(follow);
                        //用户的id
                        uid.add(uid1);
                        //用户类型
                        user_type.add(user_type1);
                    }
                } catch (JSONException e) {
                    // Entries appended before the failing one remain, and the adapter is still
                    // notified below.
                    e.printStackTrace();
                }
                // No adapter is set yet if the first load failed, so there is none to notify.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                smartrefreshlayput.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
