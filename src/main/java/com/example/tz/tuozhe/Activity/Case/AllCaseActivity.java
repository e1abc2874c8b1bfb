/*
 * Shows the cases of type 1 as a two-column staggered grid, fetched page by page from getAllCase
 * inside a SmartRefreshLayout with pull-to-refresh and load-more. Each response element adds its
 * logo, title and id to three lists that the grid adapter is built over. getData handles page 1:
 * it clears the lists, refills them and builds a new adapter. toload handles later pages,
 * appending to the same lists and redrawing the existing adapter. Both paths share the page
 * counter, and the return button closes the activity.
 */
package com.example.tz.tuozhe.Activity.Case;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.tz.tuozhe.Adapter.Case_case_Recyclerview;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllCaseActivity extends BaseActivity implements View.OnClickListener {
private ImageView return_;
private RecyclerView dynamic_recycler;
private List<String> image_recycler=new ArrayList<>();
private List<String> title_recycler =new ArrayList<>();
private List<String> id = new ArrayList<>();
private SharedPreferences data;
/**
 * 1-based page number. Refresh sets it to 1, load-more raises it before the request, and onError
 * lowers it again. So a failed page 2 is asked for again on the next pull.
 */
private int page =1;
private SmartRefreshLayout toload;
private Case_case_Recyclerview adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_case);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // Source of the token sent with each request; an empty string is sent when none is stored.
        data =getSharedPreferences("DATA",MODE_PRIVATE);
        dynamic_recycler = findViewById(R.id.dynamic_recycler);
        return_=findViewById(R.id.return_);
        toload = findViewById(R.id.toload);
        return_.setOnClickListener(this);
        //启用刷新控件
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);

        //刷新样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context , RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black,R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //加载样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context , RefreshLayout layout ) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //下拉监听
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getData();
            }
        });
        //上拉监听
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
              page++;
              toload();
            }
        });
        // The first page is requested at once. The grid has no adapter until that response
        // arrives.
        getData();
    }

    /**
     * Runs after each first-page response. It replaces the layout manager and adapter every time,
     * so each refresh shows a freshly built adapter over the same three lists.
     */
    private void setAdapter() {
        //设置RecyclerView管理器 2列 排列方式Vertical
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);//设置布局管理器
        adapter=new Case_case_Recyclerview(getApplicationContext(),image_recycler,title_recycler,id);//创建自定义适配器，并传递过去数据
        dynamic_recycler.setAdapter(adapter);//调用适配器
    }
    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        // type is fixed at "1", and page is the shared counter.
        map.put("type","1");
        Observable<JsonObject> all_case = appService.getAllCase(map);
        // The request runs on the IO scheduler and the callbacks come back on the main thread,
        // where views may be changed.
        all_case.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh stops the header animation and leaves the lists and
                        // adapter untouched.
                        toload.finishRefresh();
                    }
                    @Override
                    public void onNext(JsonObject s) {
                        // All three lists are cleared together, so a refresh replaces the earlier
                        // pages rather than extending them.
                        image_recycler.clear();
                        title_recycler.clear();
                        id.clear();
                        try {
                            JSONObject jsonObject=new JSONObject(s.toString());
                            // Here "data" is itself the array. For each element one entry is added
                            // to each list, in the order logo, title, id. A missing key ends the
                            // loop through the JSONException catch, keeping what was added so far.
                            JSONArray jsonArray=jsonObject.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject j=jsonArray.getJSONObject(i);
                                image_recycler.add(j.getString("logo"));
                                title_recycler.add(j.getString("title"));
                                id.add(j.getString("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();

                        // The adapter is built only after parsing, so it starts over the filled
                        // lists.
                        setAdapter();
                    }
                });
    }

    @SuppressLint("LongLogTag")
    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","1");
        Observable<JsonObject> all_case = appService.getAllCase(map);
        all_case.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Undo the increment from onLoadmore so the same page is requested next
                        // time.
                        page--;
                        toload.finishLoadmore();
                    }
                    @Override
                    public void onNext(JsonObject s) {
                        // Nothing is cleared here, so this page's entries follow those already
                        // shown. For example, two pages of 10 entries each leave 20 in each list.
                        try {
                            JSONObject jsonObject=new JSONObject(s.toString());
                            JSONArray jsonArray=jsonObject.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject j=jsonArray.getJSONObject(i);
                                image_recycler.add(j.getString("logo"));
                                title_recycler.add(j.getString("title"));
                                id.add(j.getString("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // There is no adapter yet when the first page failed.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the return button is handled; it closes the activity.
        switch (v.getId()){
            case R.id.return_:
                finish();
            default:
                break;
        }
    }
}
