/*
 * Shows the user's collected articles as a paged, pull-to-refresh list that is backed by eight
 * parallel string lists, one for each JSON field. getData requests the current page, clears the
 * lists, refills them and builds a fresh adapter. toload requests the next page and appends to the
 * same lists. Both paths share the page counter: refresh sets it to 1, and load-more increments it
 * before the request and rolls it back on failure. A string flag in the "isShua" preferences,
 * checked in onStart, triggers a reload from page 1 and is reset to "0" after each successful
 * display.
 */
package com.example.tz.tuozhe.View.Fragment.MyCollect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Adapter.CollectList.Article_RecyclerView;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class ArticleFragment extends Fragment {
    /**
     * Parallel lists: position i in each list comes from the same JSON row, because every row adds
     * one value to each list in the same order.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> share = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> check = new ArrayList<>();
    private List<String> source = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> count = new ArrayList<>();
    /**
     * Page number sent with the next request; refresh and onStart put it back to 1, and only
     * load-more moves it higher.
     */
    private int page = 1;

    /**
     * DATA preferences supply the login token for requests, and isShua preferences hold the reload
     * flag read in onStart.
     */
    private SharedPreferences data;
    private SharedPreferences sharedPreferences;
    private XRecyclerView recyclerView;
    private Article_RecyclerView adapter;
    private SmartRefreshLayout toload;
    private RelativeLayout queshen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collect_scheme, null);
        initview(v);
        return v;
    }

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("isShua", Context.MODE_PRIVATE);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        toload = (SmartRefreshLayout) view.findViewById(R.id.toload);
        queshen = (RelativeLayout) view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These creators are static, so they set the default header and footer for every
        // SmartRefreshLayout in the app, not only this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //指定为经典Header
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
        //刷新下拉
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from the first page, and getData replaces the list
                // contents instead of appending to them.
                page = 1;
                getData();
            }
        });
        //刷新上拉

        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and toload's onError undoes it: if page
                // 2 fails, the counter returns to 1 and the next pull asks for page 2 again.
                page++;
                toload();
            }
        });
        // Loads the first page as soon as the views are found and the listeners are set.
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the flag reads "1", the list reloads from page 1. setAdapter writes "0" after a
        // successful load, so one raised flag causes one reload. A missing key yields an empty
        // string, so nothing is reloaded.
        String isdatawen = sharedPreferences.getString("isdatawen", "");
        if (!isdatawen.isEmpty() && isdatawen.equals("1")){
            page = 1 ;
            getData();
        }
    }

    private void setAdapter() {
        //表格布局 vertical
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Article_RecyclerView(getActivity(), logo, title, time, count, id, share, check, source);
        recyclerView.setAdapter(adapter);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isdatawen", "0");
        // commit writes synchronously, so the flag already reads "0" the next time onStart checks
        // it.
        edit.commit();
    }
    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> stringStringMap = new HashMap<>();
        // Request fields are the app version, the saved token (empty if none), the page and type
        // "2"; CaseFragment sends type "1" for its own list.
        stringStringMap.put("version", Version.PackageName(getActivity()));
        stringStringMap.put("token", data.getString("token", ""));
        stringStringMap.put("page", String.valueOf(page));
        stringStringMap.put("type", "2");
        Observable<JsonObject> collectList = appService.getCollectList(stringStringMap);
        // The request runs on the IO scheduler and the callbacks run on the main thread, since
        // they change view visibility and the adapter.
        collectList.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh spinner is stopped, and the lists are left
                        // as they were before the request.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // Clearing first makes a full load replace whatever earlier pages had
                        // appended, instead of extending it.
                        logo.clear();
                        time.clear();
                        title.clear();
                        count.clear();
                        check.clear();
                        id.clear();
                        share.clear();
                        source.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty data array shows the placeholder view and returns before
                            // setAdapter, so no new adapter is built and the reload flag is not
                            // reset.
                            if (jsonArray.length() > 0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (jsonArray.length() <=0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            // getString throws JSONException when a key is absent, and the catch
                            // below then ends the loop, keeping the rows parsed so far.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                logo.add(jsonObject1.getString("logo"));
                                time.add(jsonObject1.getString("creatime"));
                                title.add(jsonObject1.getString("title"));
                                count.add(jsonObject1.getString("like_count"));
                                check.add(jsonObject1.getString("check"));
                                id.add(jsonObject1.getString("id"));
                                share.add(jsonObject1.getString("share_links"));
                                source.add(jsonObject1.getString("source"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a JSONException, so a partly parsed page is still shown.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    @SuppressLint("LongLogTag")
    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("version", Version.PackageName(getActivity()));
        stringStringMap.put("token", data.getString("token", ""));
        stringStringMap.put("page", String.valueOf(page));
        stringStringMap.put("type", "2");
        Observable<JsonObject> collectList = appService.getCollectList(stringStringMap);
        collectList.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made in onLoadmore, so the page that failed is
                        // requested again next time.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // Appends to the lists that getData() filled, which the adapter holds, and
                        // notifies it.
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // There is no empty check here, so an empty page adds nothing and only
                            // ends the load-more animation.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                logo.add(jsonObject1.getString("logo"));
                                time.add(jsonObject1.getString("creatime"));
                                title.add(jsonObject1.getString("title"));
                                count.add(jsonObject1.getString("like_count"));
                                check.add(jsonObject1.getString("check"));
                                id.add(jsonObject1.getString("id"));
                                share.add(jsonObject1.getString("share_links"));
                                source.add(jsonObject1.getString("source"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishLoadmore();
                        // There is no adapter yet when the first page failed.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
