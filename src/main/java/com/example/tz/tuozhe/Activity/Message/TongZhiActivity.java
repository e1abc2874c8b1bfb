/*
 * Shows the user's notices ("通知") as a paged list inside a pull-to-refresh layout. initview wires
 * the views and listeners, then loads page 1 through getData. Pulling down resets page to 1, and
 * getData clears the seven parallel notice lists, refills them and builds a new TongZhiAdapter
 * over them. Pulling up increments page, and Toload appends that page to the same lists and
 * notifies the existing adapter. Each notice's keys are read into locals before any list grows, so
 * the lists keep equal lengths.
 */
package com.example.tz.tuozhe.Activity.Message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.MessageA.TongZhiAdapter;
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

public class TongZhiActivity extends BaseActivity {
    /**
     * Preferences file "DATA"; it supplies the "token" sent with every request, with "" used when
     * it is missing.
     */
    private SharedPreferences data;

    private RecyclerView message_recycler;
    private SmartRefreshLayout toload;
    private TongZhiAdapter adapter;
    private TextView act_title;

    /**
     * 1-based page number sent as "page". It is reset to 1 on refresh, incremented before a
     * load-more request, and decremented again if that request fails.
     */
    private int page = 1;

    //消息
    private List<String> tong_id = new ArrayList<>();
    /**
     * Parallel lists: index i in each one holds one field of the i-th notice. They are passed to
     * TongZhiAdapter in the order shown in setAdapter.
     */
    private List<String> url = new ArrayList<>();
    private List<String> avatar = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> content = new ArrayList<>();
    private List<String> creatime = new ArrayList<>();
    private List<String> notice_type = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_zhi);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();

    }
    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);

        toload = findViewById(R.id.toload);
        act_title = findViewById(R.id.act_title);
        act_title.setText("通知");
        message_recycler = findViewById(R.id.recycler_three);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);

        // These setters are static on SmartRefreshLayout, so they set the defaults for every
        // SmartRefreshLayout in the process, not only for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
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

        // page is raised before the request so Toload asks for the next page; Toload's onError
        // lowers it again.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page ++;
                Toload();
            }
        });
        // Initial load of page 1, which also creates the first adapter.
        getData();
    }

    /**
     * Loads the page held in page and replaces all list contents with it, then builds a new
     * adapter.
     */
    private void getData() {
        ApiRet appservice = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page", String.valueOf(page));
        // The network call runs on an IO thread and the callbacks run on the main thread, which
        // the view and adapter updates need.
        appservice.getTongZhiList(map).observeOn(AndroidSchedulers.mainThread())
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
                        // pages 1 and 2 have been shown, a refresh leaves only the page-1 notices.
                        tong_id.clear();
                        url.clear();
                        avatar.clear();
                        title.clear();
                        content.clear();
                        creatime.clear();
                        notice_type.clear();
                        try {
                            JSONObject jb = new JSONObject(jsonObject.toString());
                            JSONArray array = jb.getJSONArray("data");
                            // An empty array leaves the lists empty, and an adapter over empty
                            // lists is still set; nothing is hidden.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject bean = array.getJSONObject(i);
                                // Every key is read before any list grows, so a notice that lacks
                                // one adds to none of them.
                                String id = bean.getString("id"), link = bean.getString("url"),
                                        image = bean.getString("image"), name = bean.getString("title"),
                                        text = bean.getString("content"), time = bean.getString("creatime"),
                                        type = bean.getString("notice_type");
                                tong_id.add(id);
                                url.add(link);
                                avatar.add(image);
                                title.add(name);
                                content.add(text);
                                creatime.add(time);
                                notice_type.add(type);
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
     * Creates a new single-column vertical layout manager and a new adapter on each call. The
     * adapter gets the activity as its context.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        message_recycler.setLayoutManager(staggeredGridLayoutManager);
        adapter = new TongZhiAdapter(TongZhiActivity.this,tong_id,url,avatar,title,content,creatime,notice_type);
        message_recycler.setAdapter(adapter);
    }

    /**
     * Fetches the next page and appends it to the existing lists without clearing them or creating
     * a new adapter; the adapter is notified instead.
     */
    private void Toload() {
        // Both request methods send the same three parameters and differ only in how they use the
        // reply.
        ApiRet appservice = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page", String.valueOf(page));
        appservice.getTongZhiList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so the next pull asks for the same
                        // page again. For example, if page 4 fails, page falls back to 3.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jb = new JSONObject(jsonObject.toString());
                            JSONArray array = jb.getJSONArray("data");
                            // An empty array adds nothing, but the adapter is still notified and
                            // the footer animation is still stopped.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject bean = array.getJSONObject(i);
                                // Every key is read before any list grows, so a notice that lacks
                                // one adds to none of them.
                                String id = bean.getString("id"), link = bean.getString("url"),
                                        image = bean.getString("image"), name = bean.getString("title"),
                                        text = bean.getString("content"), time = bean.getString("creatime"),
                                        type = bean.getString("notice_type");
                                tong_id.add(id);
                                url.add(link);
                                avatar.add(image);
                                title.add(name);
                                content.add(text);
                                creatime.add(time);
                                notice_type.add(type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No adapter is set yet if the first load failed, so there is none to
                        // notify.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Stops the footer animation whether or not parsing succeeded.
                        toload.finishLoadmore();
                    }
                });
    }
}
