/*
 * Shows the user's collected items of type "6" in a one-column list with pull-to-refresh and
 * load-more. initview wires the views and listeners and fetches page 1. getData replaces the
 * contents of seven parallel lists with that page and rebuilds the adapter through setAdapter.
 * toload appends the next page to the same lists and only notifies the existing adapter. A string
 * flag in the "isShua" preferences links the two sides: onStart reloads page 1 when it is "1", and
 * setAdapter writes "0" after each rebuild.
 */
package com.example.tz.tuozhe.View.Fragment.MyCollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Adapter.DuanVideoAdapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

public class CollectVideoFragment extends Fragment {
    private RecyclerView recycler_video;
    private DuanVideoAdapter adapter;
    private SmartRefreshLayout toload;
    private RelativeLayout queshen;
    private SharedPreferences data;
    /**
     * Next page to request, starting at 1. Load-more raises it before the call, and a failed
     * load-more lowers it again, so 1 becomes 2 and then back to 1 after an error.
     */
    private int page=1;
    /**
     * These seven lists run in parallel, so index i in each belongs to the same item. Each parse
     * loop adds one entry to every list per item so that positions line up for the adapter.
     */
    private List<String> id = new ArrayList<>();
    private List<String> content = new ArrayList<>();
    private List<String> video_imageList = new ArrayList<>();
    private List<String> userName_space = new ArrayList<>();
    private List<String> ping_count = new ArrayList<>();
    private List<String> view_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    /**
     * Holds the "isShua" preferences. Their "isdatawen" key decides in onStart whether page 1 is
     * fetched again.
     */
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the container's layout parameters are not
        // applied to its root.
        View view = inflater.inflate(R.layout.fragment_video,null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("isShua",Context.MODE_PRIVATE);
        toload = view.findViewById(R.id.toload);
        recycler_video=view.findViewById(R.id.recycler_video);
        queshen=view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These creators are set through static methods on SmartRefreshLayout, so they act as
        // library-wide defaults rather than settings bound to toload.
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
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page=1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before toload builds its request map, so the request carries
                // the new number.
                page++;
                toload();
            }
        });
        getData();
    }

    /**
     * Runs each time the fragment starts. It reloads from page 1 only when "isdatawen" reads "1";
     * any other value leaves the list as it is.
     */
    @Override
    public void onStart() {
        super.onStart();
        String isdatawen = sharedPreferences.getString("isdatawen","");
        if (isdatawen.equals("1")){
            page=1;
            getData();
        }
    }

    /**
     * Fetches the current page, normally 1, and replaces the whole list with it. The request map
     * carries version, token, page and type.
     */
    private void getData() {
        ApiRet network = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        // The type value is the only request parameter that differs from ForumCollectFragment,
        // which sends "4" to the same getCollectList call.
        map.put("type","6");
        // subscribeOn puts the request on the io scheduler, and observeOn delivers onNext and
        // onError on the main thread, where both callbacks change views.
        network.getCollectList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The lists are emptied before parsing so that this response replaces
                        // earlier pages instead of adding to them.
                        id.clear();
                        content.clear();
                        video_imageList.clear();
                        userName_space.clear();
                        ping_count.clear();
                        view_count.clear();
                        collect_count.clear();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            // A non-empty page shows the list and hides queshen. An empty one does
                            // the reverse and returns before setAdapter, so the "isdatawen" flag
                            // keeps its value.
                            if (data.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (data.length()<=0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Each item adds one value to every list; for example, the third item
                            // fills index 2 of all seven.
                            for (int i=0;i<data.length();i++){
                                JSONObject dataObj = data.getJSONObject(i);
                                id.add(dataObj.getString("id"));
                                content.add(dataObj.getString("title"));
                                video_imageList.add(dataObj.getString("logo"));
                                userName_space.add(dataObj.getString("nick_name"));
                                ping_count.add(dataObj.getString("comment_count"));
                                view_count.add(dataObj.getString("view_count"));
                                collect_count.add(dataObj.getString("collect_count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This is reached after a parse error too, so whatever was parsed before
                        // the exception is shown.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }


    /**
     * Fetches the page already advanced by the load-more listener. It appends that page to the
     * lists without clearing them, so earlier pages stay on screen.
     */
    private void toload() {
        ApiRet network = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","6");
        network.getCollectList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Rolling back here makes the next load-more request the same page again
                        // instead of skipping it.
                        page--;
                        toload.finishLoadmore();
                    }
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            // Unlike getData, there is no empty check here. An empty page adds
                            // nothing and only ends the load-more animation.
                            for (int i=0;i<data.length();i++){
                                JSONObject dataObj = data.getJSONObject(i);
                                id.add(dataObj.getString("id"));
                                content.add(dataObj.getString("title"));
                                video_imageList.add(dataObj.getString("logo"));
                                userName_space.add(dataObj.getString("nick_name"));
                                ping_count.add(dataObj.getString("comment_count"));
                                view_count.add(dataObj.getString("view_count"));
                                collect_count.add(dataObj.getString("collect_count"));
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

    /**
     * Builds a fresh layout manager and adapter around the current lists each time getData parses
     * a non-empty page. It then writes "0" to "isdatawen" so that onStart does not reload until
     * the flag is set back to "1".
     */
    private void setAdapter() {
        // One span with vertical orientation makes the staggered grid behave as a single column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recycler_video.setLayoutManager(layoutManager);
        adapter = new DuanVideoAdapter(getActivity(),id,content,video_imageList,userName_space,ping_count,view_count,collect_count);
        recycler_video.setAdapter(adapter);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isdatawen","0");
        // commit writes synchronously, so the new flag value is stored before this method returns.
        edit.commit();
    }
}
