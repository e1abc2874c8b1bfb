/*
 * Shows the signed-in user's appointments ("我的预约") as a paged list inside a pull-to-refresh
 * layout. initview wires the views and listeners, then loads page 1 through getData. Pulling down
 * resets page to 1, and getData clears the thirteen parallel field lists, refills them and builds
 * a new adapter over them. Pulling up increments page, and toload appends that page to the same
 * lists and notifies the existing adapter instead of rebuilding it. Both requests send the stored
 * token and the current page, and their callbacks run on the main thread because they touch views.
 */
package com.example.tz.tuozhe.Activity.Make;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Make.MakeYeZhu_Adapter;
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

public class MakeYeZhuActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Preferences file "DATA"; it supplies the "token" sent with every request and the "user_type"
     * handed to the adapter, with "" used when either is missing.
     */
    private SharedPreferences data;
    private RecyclerView dynamic_recycler;
    private SmartRefreshLayout toload;
    private MakeYeZhu_Adapter adapter;
    private RelativeLayout queshen;

    /**
     * 1-based page number sent as "page". It is reset to 1 on refresh, incremented before a
     * load-more request, and decremented again if that request fails.
     */
    private int page = 1;

    //我的预约
    private List<String> id = new ArrayList<>();
    /**
     * These lists are parallel: index i in each one holds one field of the i-th appointment, and
     * getData and toload add to them in the same order. They are passed to the adapter in the
     * order shown in setAdapter.
     */
    private List<String> name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> fengge = new ArrayList<>();
    private List<String> note = new ArrayList<>();
    private List<String> status = new ArrayList<>();
    private List<String> area = new ArrayList<>();
    private List<String> mobile = new ArrayList<>();
    /**
     * Holds designer_mobile, or "1" when the server sends an empty string for it.
     */
    private List<String> s_mobile = new ArrayList<>();
    private ArrayList<String> style_list = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private List<String> bud = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_ye_zhu);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);

        dynamic_recycler = findViewById(R.id.dynamic_recycler);
        toload = findViewById(R.id.toload);

        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("我的预约");

        queshen = findViewById(R.id.queshen);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);

        // These setters are static on SmartRefreshLayout, so they set the default header and
        // footer for every SmartRefreshLayout in the process, not only for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        // Pull-down starts over from page 1; getData replaces the lists rather than appending to
        // them.
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });

        // page is raised before the request so toload asks for the next page; toload's onError
        // lowers it again.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                toload();
            }
        });
        // Initial load of page 1, which also creates the first adapter.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Builds a fresh single-column vertical layout manager and a new adapter over the current
     * lists each time it is called. getData calls it after every successful refresh.
     */
    private void setAdapter(){
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(staggeredGridLayoutManager);
        adapter = new MakeYeZhu_Adapter(
                getApplicationContext(),
                id,name,address,time,fengge,note,status,area,mobile,s_mobile,style_list,strings,bud,data.getString("user_type",""));
        dynamic_recycler.setAdapter(adapter);
    }

    @SuppressLint("LongLogTag")
    private void getData() {
        // Both request methods send the same three parameters and differ only in how they use the
        // reply.
        ApiRet appservice = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page", String.valueOf(page));
        // The network call runs on an IO thread and the callbacks run on the main thread, which
        // the view and adapter updates below need.
        appservice.getYeZhuYu(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh only stops the header animation; the lists and the
                        // adapter keep their previous contents.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Clearing first makes a refresh replace the data. For example, after
                        // pages 1 and 2 have been shown, a refresh leaves only the page-1 items.
                        id.clear();
                        name.clear();
                        address.clear();
                        time.clear();
                        fengge.clear();
                        note.clear();
                        status.clear();
                        area.clear();
                        mobile.clear();
                        s_mobile.clear();
                        strings.clear();
                        style_list.clear();
                        bud.clear();

                        try {
                            JSONObject jb = new JSONObject(jsonObject.toString());
                            JSONArray array = jb.getJSONArray("data");
                            // A non-empty page hides queshen. An empty page hides the whole
                            // refresh layout and returns early, so the lists stay cleared and no
                            // adapter is built.
                            if (array.length() > 0) {
                                queshen.setVisibility(View.GONE);
                            }else if (array.length() <= 0){
                                toload.setVisibility(View.GONE);
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject bean = array.getJSONObject(i);
                                id.add(bean.getString("demand_id"));
                                name.add(bean.getString("name"));
                                address.add(bean.getString("address"));
                                time.add(bean.getString("creatime"));
                                fengge.add(bean.getString("project_type"));
                                note.add(bean.getString("note"));
                                status.add(bean.getString("status"));
                                area.add(bean.getString("area"));
                                mobile.add(bean.getString("mobile"));
                                style_list.add(bean.getString("style"));
                                strings.add(bean.getString("project_mold"));
                                bud.add(bean.getString("budget"));
                                // An empty designer_mobile is stored as "1", so s_mobile never
                                // receives an empty string from this code.
                                if (bean.getString("designer_mobile").equals("")) {
                                    s_mobile.add("1");
                                } else {
                                    s_mobile.add(bean.getString("designer_mobile"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The refresh animation is stopped, and then a new adapter is built over
                        // the refilled lists.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    /**
     * Appends the page held in page to the existing lists without clearing them. Unlike getData,
     * an empty reply hides nothing.
     */
    @SuppressLint("LongLogTag")
    private void toload() {
        ApiRet appservice = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page", String.valueOf(page));
        appservice.getYeZhuYu(map).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Observer<JsonObject>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment from onLoadmore so the next pull asks for the same page
                // again. For example, if page 3 fails, page falls back to 2, and the next pull
                // requests 3 again.
                page--;
                toload.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jb = new JSONObject(jsonObject.toString());
                    JSONArray array = jb.getJSONArray("data");
                    // An empty array adds nothing, but the adapter is still notified and the
                    // footer animation is still stopped.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bean = array.getJSONObject(i);

                        id.add(bean.getString("demand_id"));
                        name.add(bean.getString("name"));
                        address.add(bean.getString("address"));
                        time.add(bean.getString("creatime"));
                        fengge.add(bean.getString("project_type"));
                        note.add(bean.getString("note"));
                        status.add(bean.getString("status"));
                        area.add(bean.getString("area"));
                        mobile.add(bean.getString("mobile"));
                        style_list.add(bean.getString("style"));
                        strings.add(bean.getString("project_mold"));
                        bud.add(bean.getString("budget"));
                        if (bean.getString("designer_mobile").equals("")){
                            s_mobile.add("1");
                        }else {
                            s_mobile.add(bean.getString("designer_mobile"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // There is no adapter yet when the first page failed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Stops the footer animation whether or not parsing succeeded.
                toload.finishLoadmore();
            }
        });
    }
}
