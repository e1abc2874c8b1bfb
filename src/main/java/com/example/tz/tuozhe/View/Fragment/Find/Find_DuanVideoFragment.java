/*
 * Shows search results for a keyword as a single-column list of video posts, with pull-down
 * refresh and pull-up paging. onCreateView inflates the layout and hands it to initview. initview
 * reads the keyword from the arguments, wires the refresh layout's listeners and, for a non-empty
 * keyword, fetches page 1. getData and toload send the same request using the shared page counter.
 * getData replaces the seven parallel lists and builds a fresh adapter, while toload appends to
 * those lists and only notifies the existing adapter.
 */
package com.example.tz.tuozhe.View.Fragment.Find;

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

public class Find_DuanVideoFragment extends Fragment {

    private RecyclerView dynamic_recycler;
    private DuanVideoAdapter duanVideoAdapter;
    private SmartRefreshLayout toload;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh. It is raised before each
     * load-more and lowered again when that request errors, so a failed page is requested again on
     * the next pull.
     */
    private int page=1;
    /**
     * Empty-state view, shown in place of the refresh layout when a getData response carries an
     * empty data array.
     */
    private RelativeLayout queshen;
    /**
     * Preferences file "DATA", read for the "token" sent with each request; when no token is
     * stored, an empty string is sent.
     */
    private SharedPreferences data;
    private String keyword;

    /**
     * Parallel lists passed to DuanVideoAdapter: entry i of each list holds one field of the i-th
     * post. They are filled from the response keys id, title, logo, nick_name, comment_count,
     * view_count and collect_count, in that order.
     */
    private List<String> id=new ArrayList<>();
    private List<String> content=new ArrayList<>();
    private List<String> video_imageList=new ArrayList<>();
    private List<String> userName_space=new ArrayList<>();
    private List<String> ping_count=new ArrayList<>();
    private List<String> view_count=new ArrayList<>();
    private List<String> collect_count=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root is not attached here and its own layout params
        // are not applied; the returned view is attached by the fragment machinery.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.find_video_fragment, null);
        initview(inflate);
        return inflate;
    }

    private void initview(View inflate) {
        data= getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        if (isAdded()){
            // This throws if the fragment was created without arguments. If "key" is absent,
            // keyword stays null and the isEmpty check further down throws.
            keyword = getArguments().getString("key");
        }

        dynamic_recycler= inflate.findViewById(R.id.recyclerview);
        toload= inflate.findViewById(R.id.toload);
        queshen= inflate.findViewById(R.id.queshen);

        toload.setEnableRefresh(true);//是否启用下拉刷新功能
        toload.setEnableLoadmore(true);//是否启用上拉加载功能
        // These default creators are set on the SmartRefreshLayout class, not on toload. They are
        // therefore shared by every layout that relies on the defaults, and each fragment instance
        // overwrites them with the same values.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public @NonNull RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public @NonNull RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        // Pull-down starts over at page 1; getData clears the lists and rebuilds the adapter once
        // the response arrives.
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                getData();
            }
        });
        // The page is raised before the request so toload asks for the following page. For
        // example, after page 1 the first pull-up requests page 2, and if that fails onError puts
        // page back to 1.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                toload();
            }
        });

        // The initial load runs only for a non-empty keyword; otherwise the list has no adapter
        // until the user pulls to refresh.
        if (!keyword.isEmpty()){
            getData();
        }

    }
    /**
     * Runs after each successful, non-empty getData. Each time it creates a new layout manager and
     * a new adapter over the current lists.
     */
    private void setAdapter(){
        // One span in vertical orientation makes the staggered grid behave as a plain
        // single-column list.
        StaggeredGridLayoutManager gridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(gridLayoutManager);
        duanVideoAdapter=new DuanVideoAdapter(getActivity(),id,content,video_imageList,userName_space,ping_count,view_count,collect_count);
        dynamic_recycler.setAdapter(duanVideoAdapter);
    }

    private void getData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> datas = new HashMap<>();
        datas.put("version", Version.PackageName(getActivity()));
        datas.put("token",data.getString("token",""));
        datas.put("page", String.valueOf(page));
        datas.put("type", "6");
        datas.put("keyword", keyword);
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers the callbacks on the main thread, where the view and list updates below are
        // allowed.
        service.getFind(datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure only the refresh animation is stopped; the lists and the adapter
                    // keep their previous contents.
                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }

                    // All seven lists are cleared together before parsing, so a refresh replaces
                    // rather than extends the results and the lists keep equal lengths.
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        id.clear();
                        content.clear();
                        video_imageList.clear();
                        userName_space.clear();
                        ping_count.clear();
                        view_count.clear();
                        collect_count.clear();
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray data=object.getJSONArray("data");
                            // An empty data array swaps in the empty-state view and returns before
                            // finishRefresh and setAdapter run.
                            if (data.length() > 0) {
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }
                            else if (data.length() <= 0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            // A JSONException from a missing key stops the loop partway through an
                            // item. For example, if item 3 lacks view_count, id through ping_count
                            // get a fourth entry while view_count and collect_count keep three.
                            // The catch then falls through to finishRefresh and setAdapter with
                            // whatever was parsed.
                            for (int i=0;i<data.length();i++){
                                JSONObject otherobject=data.getJSONObject(i);
                                id.add(otherobject.getString("id"));//贴子id
                                content.add(otherobject.getString("title"));//内容
                                video_imageList.add(otherobject.getString("logo"));//视频封面
                                userName_space.add(otherobject.getString("nick_name"));//昵称
                                ping_count.add(otherobject.getString("comment_count"));
                                view_count.add(otherobject.getString("view_count"));
                                collect_count.add(otherobject.getString("collect_count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }
    /**
     * Load-more request with the same parameters as getData, except that page has already been
     * incremented; its results are appended to the existing lists.
     */
    private void toload() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> datas = new HashMap<>();
        datas.put("version", Version.PackageName(getActivity()));
        datas.put("token",data.getString("token",""));
        datas.put("page", String.valueOf(page));
        datas.put("type", "6");
        datas.put("keyword", keyword);
        service.getFind(datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Undoes the increment made in onLoadmore, so the same page is requested on
                    // the next pull-up.
                    @Override
                    public void onError(Throwable e) {
                        page--;
                        toload.finishLoadmore();
                    }

                    // Appends without clearing, so rows from earlier pages keep their indices. An
                    // empty data array adds nothing and just ends the load-more animation.
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray data=object.getJSONArray("data");
                            for (int i=0;i<data.length();i++){
                                JSONObject otherobject=data.getJSONObject(i);
                                id.add(otherobject.getString("id"));//贴子id
                                content.add(otherobject.getString("title"));//内容
                                video_imageList.add(otherobject.getString("logo"));//视频封面
                                userName_space.add(otherobject.getString("nick_name"));//昵称
                                ping_count.add(otherobject.getString("comment_count"));
                                view_count.add(otherobject.getString("view_count"));
                                collect_count.add(otherobject.getString("collect_count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishLoadmore();
                        // There is no adapter yet when the first page failed.
                        if (duanVideoAdapter != null) {
                            duanVideoAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
