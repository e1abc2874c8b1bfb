/*
 * Shows the followers of the user whose token is stored, as a list with pull-to-refresh and
 * load-more. initView sets up the refresh layout and calls getData, which asks for page 1 with
 * type "follower", clears and refills six parallel string lists, and builds a new GuanZhuAdapter
 * over them. toload asks for the next page and appends to the same lists. Both requests run on the
 * io scheduler and deliver on the main thread. They share the page field: refresh resets it to 1,
 * load-more raises it before the request, and an error lowers it again.
 */
package com.example.tz.tuozhe.Activity.GuanOrFen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.GuanZhuAdapter;
import com.example.tz.tuozhe.BaseActivity;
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
 * 展示我的粉丝
 */
public class FenSiActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycler_three;
    /**
     * Six parallel lists where index i in each describes the same user, so every clear or add must
     * touch all six together or the adapter's rows mix up.
     */
    private List<String> image = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> intro = new ArrayList<>();
    private List<String> isguan = new ArrayList<>();
    private List<String> uid = new ArrayList<>();
    private List<String> user_type = new ArrayList<>();
    /**
     * Preferences file "DATA", read here for its "token" entry, which defaults to an empty string
     * when absent.
     */
    private SharedPreferences data;
    /**
     * Page number of the latest request; starts at 1 and is sent as a string parameter.
     */
    private int page = 1;
    private SmartRefreshLayout smartrefreshlayput;
    /**
     * Stays null until a getData response with at least one row reaches setAdapter, which is why
     * toload checks it.
     */
    private GuanZhuAdapter adapter;
    /**
     * Placeholder shown in place of the refresh layout when the first page comes back empty.
     */
    private RelativeLayout queshen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fensi);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        //获取token
        data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);

        recycler_three = findViewById(R.id.recycler_three);
        smartrefreshlayput = findViewById(R.id.toload);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("我的粉丝");
        queshen = findViewById(R.id.queshen);
        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);

        // These are static setters, so they replace the default header and footer for every
        // SmartRefreshLayout in the process, not just this screen's.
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
                // Refresh restarts at page 1 so that getData replaces the rows rather than
                // appending.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request so toload sends the next page; e.g. after the first
                // load page goes from 1 to 2, and if that call fails toload's onError brings it
                // back to 1.
                page++;
                toload();
            }
        });

        // First load when the screen opens, with page still at 1.
        getData();
    }

    private void setAdapter() {
        // A span count of 1 with vertical orientation gives a single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(layoutManager);
        // Arguments follow the adapter's parameter order (isguan before uid and intro), not the
        // field order; all are List<String>, so a swap would still compile.
        adapter = new GuanZhuAdapter(getApplicationContext(), image, name, isguan, uid, intro, user_type);
        recycler_three.setAdapter(adapter);
    }

    /*
     * fans get data
     * */
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        //获取版本
        map.put("version", Version.PackageName(getApplicationContext()));
        //获取token
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // The type picks the list: the follows screen calls the same getFenSi request with
        // "follow".
        map.put("type", "follower");

        // subscribeOn runs the network call on the io scheduler and observeOn delivers the
        // callbacks on the main thread, where the lists and views are changed.
        appService.getFenSi(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed refresh only stops the spinner; the lists were not cleared, so the old
                // rows stay on screen.
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Clearing waits until a response arrives, so a refresh swaps the current rows for
                // the new page instead of extending them.
                image.clear();
                name.clear();
                intro.clear();
                isguan.clear();
                uid.clear();
                user_type.clear();
                //解析数据
                JSONObject jobj;
                try {
                    // Converts the Gson object to text and parses it again with org.json.
                    jobj = new JSONObject(jsonObject.toString());
                    // If "data" is missing or is not an array this throws, parsing is skipped, and
                    // the code after the catch still installs an adapter over the now-empty lists.
                    JSONArray jsonArray = jobj.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        queshen.setVisibility(View.GONE);
                        smartrefreshlayput.setVisibility(View.VISIBLE);
                    } else if (jsonArray.length() <= 0) {
                        // Empty first page: the placeholder takes the list's place, and the lists
                        // stay cleared from above.
                        queshen.setVisibility(View.VISIBLE);
                        smartrefreshlayput.setVisibility(View.GONE);
                        return;
                    }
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
                // Each successful refresh builds a new layout manager and adapter over the
                // refilled lists; toload later notifies this latest adapter.
                setAdapter();
            }
        });
    }

    /**
     * Appends the next page to the existing lists and notifies the adapter; it is not recreated
     * here.
     */
    private void toload() {
        // Same request as getData, using the page that onLoadmore already raised, but the lists
        // are kept rather than cleared.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        //获取版本
        map.put("version", Version.PackageName(getApplicationContext()));
        //获取token
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type", "follower");

        appService.getFenSi(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the raise from onLoadmore so the next load-more asks for the same page
                // again.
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
                    // There is no empty check here: an empty page adds nothing and only ends the
                    // load-more animation.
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
                    // Rows parsed before a bad entry stay appended; e.g. a failure at index 3
                    // keeps rows 0 to 2 of this page.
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
