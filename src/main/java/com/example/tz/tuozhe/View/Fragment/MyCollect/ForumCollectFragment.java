/*
 * Shows the user's collected items of type "4" in a one-column list with pull-to-refresh and
 * load-more. Each item carries its own list of strings taken from its "logo" array. initview wires
 * the views and fetches page 1. getData clears nine parallel lists, refills them and rebuilds the
 * adapter in setAdapter, while toload appends the next page and notifies the existing adapter. Two
 * flags in the "isShua" preferences, "isdataforum" and "isdata", make onStart reload page 1 when
 * either is "1", and setAdapter resets both to "0". Requests run on the io scheduler, and results
 * arrive on the main thread.
 */
package com.example.tz.tuozhe.View.Fragment.MyCollect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Adapter.BaseFragment;
import com.example.tz.tuozhe.Adapter.Forum.ForumCollectAdapter;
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

/**
 * Extends BaseFragment rather than Fragment directly and supplies its label through getTitle.
 */
public class ForumCollectFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ForumCollectAdapter adapter;
    private SmartRefreshLayout toload;
    private RelativeLayout queshen;
    private SharedPreferences data;
    /**
     * Page counter shared by both loaders. A pull sets it to 1, each load-more raises it by one,
     * and a failed load-more lowers it again, so 1 becomes 2 and then back to 1 on error.
     */
    private int page=1;
    /**
     * These are parallel per-item lists: position i in each refers to the same entry, and the
     * adapter receives all of them together.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    /**
     * Holds one inner list per item, so its outer length matches the other lists. Each inner
     * length follows that item's logo array; for example, an item with three logo entries adds a
     * three-element list.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    private String uid="";
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot set to false, so the container's layout
        // parameters apply but the view is not added to the container here.
        View view= inflater.inflate(R.layout.fragment_collect_video,container,false);
        initview(view);
        return view;
    }
    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("isShua",Context.MODE_PRIVATE);
        recyclerView=view.findViewById(R.id.recyclerview);
        toload=view.findViewById(R.id.toload);
        queshen=view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // Registered statically on SmartRefreshLayout, so these are library-wide defaults rather
        // than settings on toload. CollectVideoFragment registers the same pair.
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
                // Raising the page before toload builds its map means the request names the new
                // page.
                page+=1;
                toload();
            }
        });
        getData();
    }

    /**
     * Either flag at "1" is enough to restart from page 1. setAdapter clears both together, so one
     * successful reload satisfies both.
     */
    @Override
    public void onStart() {
        super.onStart();
        String isdataforum = sharedPreferences.getString("isdataforum","");
        String isdata = sharedPreferences.getString("isdata","");
        if (isdataforum.equals("1")||isdata.equals("1")){
            page=1;
            getData();
        }
    }

    /**
     * Rebuilds the layout manager and adapter from scratch, passing all nine lists. It then resets
     * both flags with commit, which writes synchronously before returning.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ForumCollectAdapter(getActivity(),item_id,message_text,image_list,head_image,name,time,comment_count,see_count,collect_count);
        recyclerView.setAdapter(adapter);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isdataforum","0");
        edit.putString("isdata","0");
        edit.commit();
    }

    /**
     * Fetches the current page with type "4" and replaces everything shown. The request map uses
     * the same keys as toload.
     */
    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet network = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","4");
        // subscribeOn puts the request on the io scheduler, and observeOn brings the callbacks to
        // the main thread, where they change view visibility and the adapter.
        network.getCollectList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure the refresh animation is finished and the old data stays on
                    // screen.
                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Every list, including image_list, is cleared first so that this response
                        // replaces earlier pages instead of adding to them.
                        item_id.clear();
                        message_text.clear();
                        head_image.clear();
                        name.clear();
                        time.clear();
                        comment_count.clear();
                        see_count.clear();
                        image_list.clear();
                        collect_count.clear();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            // An empty page hides toload and shows queshen, then returns before
                            // finishRefresh and setAdapter, leaving both flags unchanged.
                            if (data.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (data.length()<=0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            for (int i=0;i<data.length();i++){
                                JSONObject dataObj = data.getJSONObject(i);
                                item_id.add(dataObj.getString("id"));
                                message_text.add(dataObj.getString("title"));
                                head_image.add(dataObj.getString("avatar"));
                                name.add(dataObj.getString("nick_name"));
                                time.add(dataObj.getString("creattime"));
                                comment_count.add(dataObj.getString("comment_count"));
                                see_count.add(dataObj.getString("view_count"));
                                collect_count.add(dataObj.getString("collect_count"));
                                // getJSONArray throws if "logo" is missing or is not an array.
                                // Control then jumps to the catch, so items after it in the page
                                // are not parsed.
                                JSONArray logo = dataObj.getJSONArray("logo");
                                List<String> arrayList = new ArrayList<>();
                                for (int k = 0;k < logo.length();k++){
                                    arrayList.add(logo.getString(k));
                                }
                                image_list.add(arrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This is reached after a parse error as well, so the refresh ends and the
                        // adapter shows whatever was parsed.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    /**
     * Load-more counterpart of getData. It sends the same request for the already advanced page,
     * but it appends to the lists instead of clearing them and only notifies the current adapter.
     */
    @SuppressLint("LongLogTag")
    private void toload() {
        ApiRet network = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","4");
        network.getCollectList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restoring the previous number means the next load-more retries the page
                        // that failed rather than skipping it.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            // There is no empty check here. An empty page adds nothing, ends the
                            // load-more animation and leaves the queshen visibility as it was.
                            for (int i=0;i<data.length();i++){
                                JSONObject dataObj = data.getJSONObject(i);
                                item_id.add(dataObj.getString("id"));
                                message_text.add(dataObj.getString("title"));
                                head_image.add(dataObj.getString("avatar"));
                                name.add(dataObj.getString("nick_name"));
                                time.add(dataObj.getString("creattime"));
                                comment_count.add(dataObj.getString("comment_count"));
                                see_count.add(dataObj.getString("view_count"));
                                collect_count.add(dataObj.getString("collect_count"));
                                // Each item's entries go into a newly created list, so items never
                                // share an inner list.
                                JSONArray logo = dataObj.getJSONArray("logo");
                                List<String> arrayList = new ArrayList<>();
                                for (int k = 0;k < logo.length();k++){
                                    arrayList.add(logo.getString(k));
                                }
                                image_list.add(arrayList);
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
     * Only defers to BaseFragment, because all view setup already happened in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Returns a fixed title string; nothing inside this class reads it.
     */
    @Override
    public String getTitle() {
        return "帖子";
    }
}
