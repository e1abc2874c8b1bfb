/*
 * Shows a pull-to-refresh, load-more list of articles fetched from the home-list endpoint with
 * type "2". getData requests the current page, clears the eight lists, refills them from the
 * response's "data" array and then builds a fresh adapter over them. toload requests the next page
 * and appends to the same lists, so the adapter built earlier sees the new rows. The lists are
 * parallel: index i in every list describes the same article, so each item's fields are added
 * together in one loop pass. The page counter is shared by both loaders and adjusted by the
 * refresh and load-more listeners.
 */
package com.example.tz.tuozhe.Activity.Article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.tz.tuozhe.Adapter.CollectList.Article_RecyclerView;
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

public class AllArticleActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Preferences file "DATA", read only for the "token" value sent with every request; a missing
     * token is sent as an empty string.
     */
    private SharedPreferences data;
    private RecyclerView dynamic_recycler;
    private SmartRefreshLayout toload;
    private Article_RecyclerView adapter;
    /**
     * Position i in each of these eight lists belongs to the same article, so they must always
     * grow and shrink together.
     */
    private List<String> logo = new ArrayList<>();//图片
    private List<String> title = new ArrayList<>();
    private List<String> share = new ArrayList<>();//分享链接
    private List<String> id = new ArrayList<>();
    private List<String> check = new ArrayList<>();
    private List<String> source = new ArrayList<>();
    private List<String> time = new ArrayList<>();//创建时间
    private List<String> count = new ArrayList<>();//喜欢

    /**
     * 1-based page number sent as "page": refresh resets it to 1, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA",MODE_PRIVATE);
        dynamic_recycler = (RecyclerView) findViewById(R.id.dynamic_recycler);
        ImageView return_ = (ImageView) findViewById(R.id.return_);
        toload = (SmartRefreshLayout) findViewById(R.id.toload);
        return_.setOnClickListener(this);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These creators are set statically on the SmartRefreshLayout class, not on toload, so
        // they apply to any layout that falls back to a default header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Sets the header's colours from the black and white colour resources each time a
                // header is created.
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context).setDrawableArrowSize(20);
                return classicsFooter;
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, and getData replaces the list contents
                // rather than appending.
                page=1;
                getData();
            }

        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so toload asks for the next page, e.g. after the
                // first load page becomes 2.
                page++;
                toload();
            }
        });
        // Initial load of page 1 when the screen opens.
        getData();
    }

    /**
     * Runs after every successful getData, so each refresh installs a new layout manager and
     * adapter instead of notifying the old one.
     */
    private void setAdapter(){
        // A staggered grid with one column, which lays items out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);
        // The adapter receives the lists themselves; toload notifies it after appending to them.
        adapter = new Article_RecyclerView(getApplicationContext(),logo,title,time,count,id,share,check,source);
        dynamic_recycler.setAdapter(adapter);
    }
    @SuppressLint("LongLogTag")
    private void getData(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        String token = data.getString("token", "");
        map.put("token",token);
        map.put("version",Version.PackageName(getApplicationContext()));
        map.put("page",String.valueOf(page));
        map.put("type","2");
        // The request runs on the io scheduler and the callbacks on the main thread, so the lists
        // and views are only touched on the UI thread.
        appService.getHomeList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the refresh indicator stops; the lists and any existing adapter
                // keep their previous rows.
                toload.finishRefresh();
            }

            @Override
            public void onNext(JsonObject s) {
              
                // Clearing before parsing is what makes a refresh replace rows instead of
                // duplicating them below the old ones.
                logo.clear();
                title.clear();
                time.clear();
                count.clear();
                check.clear();
                id.clear();
                share.clear();
                source.clear();
                try {
                    // The Gson object is turned back into text and parsed again with org.json.
                    JSONObject jsonObject = new JSONObject(s.toString());
                    // If "data" is missing or not an array, the catch below logs the exception and
                    // the adapter is built over the now-empty lists.
                    JSONArray jsonArray  = jsonObject.getJSONArray("data");
                    for (int i=0; i<jsonArray.length();i++){
                        JSONObject jo = jsonArray.getJSONObject(i);
                        logo.add(jo.getString("logo"));
                        time.add(jo.getString("creatime"));
                        title.add(jo.getString("title"));
                        count.add(jo.getString("like_count"));
                        check.add(jo.getString("check"));
                        id.add(jo.getString("id"));
                        share.add(jo.getString("share_links"));
                        source.add(jo.getString("source"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toload.finishRefresh();
                // Called even when parsing failed, so the list shows whatever rows were parsed,
                // possibly none.
                setAdapter();
            }
        });
    }
    @SuppressLint("LongLogTag")
    private void toload(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        String token = data.getString("token", "");
        map.put("token",token);
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("page",String.valueOf(page));
        map.put("type","2");
        appService.getHomeList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment from the load-more listener, so a failed page 3 sets page
                // back to 2 and the next load-more asks for 3 again.
                page--;
                toload.finishLoadmore();

            }

            @Override
            public void onNext(JsonObject s) {

                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    JSONArray jsonArray  = jsonObject.getJSONArray("data");
                    // An empty "data" array appends nothing, while page stays at the value just
                    // requested.
                    for (int i=0; i<jsonArray.length();i++){
                        JSONObject jo = jsonArray.getJSONObject(i);
                        logo.add(jo.getString("logo"));
                        time.add(jo.getString("creatime"));
                        title.add(jo.getString("title"));
                        count.add(jo.getString("like_count"));
                        check.add(jo.getString("check"));
                        id.add(jo.getString("id"));
                        share.add(jo.getString("share_links"));
                        source.add(jo.getString("source"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // There is no adapter yet when the first page failed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Stops the load-more indicator on success; onError stops it too.
                toload.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The return icon closes this screen.
        if(v.getId() == R.id.return_){
            finish();
        }
    }
}
