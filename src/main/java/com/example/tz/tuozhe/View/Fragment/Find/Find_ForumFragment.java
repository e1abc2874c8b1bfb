/*
 * Shows keyword search results as a single-column list of forum posts, each with text, avatar,
 * author name, time, three counters and a list of image URLs. onCreateView inflates the layout and
 * initview sets it up: it reads the keyword argument, attaches refresh and load-more listeners
 * and, for a non-empty keyword, requests page 1. getData and toload send the same request using
 * the shared page field. getData clears the parallel lists and builds a new ForumFindAdapter,
 * while toload appends to the lists and notifies the existing adapter. Entry i of every list,
 * including the inner list at image_list index i, belongs to the same post.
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

import com.example.tz.tuozhe.Adapter.Forum.ForumFindAdapter;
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

public class Find_ForumFragment extends Fragment {

    private RecyclerView dynamic_recycler;
    private ForumFindAdapter forumFindAdapter;
    private SmartRefreshLayout toload;
    /**
     * Page sent with each request. It is set to 1 by refresh and raised by load-more, and a failed
     * load-more lowers it again so the same page is retried.
     */
    private int page=1;
    /**
     * Empty-state view, shown instead of the refresh layout when getData receives an empty data
     * array.
     */
    private RelativeLayout queshen;
    private SharedPreferences data;
    private String keyword;
    /**
     * Parallel string lists filled from the keys id, title, avatar, nick_name, creattime,
     * comment_count, view_count and collect_count; they are cleared and appended together so their
     * indices match.
     */
    private List<String> item_id=new ArrayList<>();
    private List<String> message_text=new ArrayList<>();
    /**
     * One inner list per post, built from that post's logo array. A post with an empty logo array
     * still gets an empty inner list, which keeps the indices aligned with the string lists.
     */
    private List<List<String>> image_list=new ArrayList<>();
    private List<String> head_image=new ArrayList<>();
    private List<String> name=new ArrayList<>();
    private List<String> time=new ArrayList<>();
    private List<String> comment_count=new ArrayList<>();
    private List<String> see_count=new ArrayList<>();
    private List<String> collect_count=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the find_video_fragment layout, so this fragment depends on the ids recyclerview,
        // toload and queshen existing in it.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.find_video_fragment, null);
        initview(inflate);
        return inflate;
    }

    private void initview(View inflate) {

        data= getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        // This requires an arguments Bundle holding a "key" string. Without the Bundle
        // getArguments() yields null here, and without the key the keyword.isEmpty() check below
        // fails on null.
        if (isAdded()){
            keyword = getArguments().getString("key");
        }

        dynamic_recycler= inflate.findViewById(R.id.recyclerview);
        toload= inflate.findViewById(R.id.toload);
        queshen= inflate.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);//是否启用下拉刷新功能
        toload.setEnableLoadmore(true);//是否启用上拉加载功能
        // The header and footer creators are static defaults on SmartRefreshLayout, shared by
        // every layout that uses them; each fragment instance sets them again with the same
        // values.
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
        // Refresh restarts at page 1; the response handler in getData clears the lists and
        // installs a new adapter.
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                getData();
            }
        });
        // Raises page first so toload fetches the next page. For example, page 3 becomes 4, and on
        // error it drops back to 3.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                toload();
            }
        });

        // Only a non-empty keyword triggers the first load; otherwise nothing is shown until the
        // user pulls to refresh.
        if (!keyword.isEmpty()){
            getData();
        }

    }
    /**
     * Builds a new layout manager and a new adapter over the current lists after every successful,
     * non-empty getData. The keyword is also passed to the adapter.
     */
    private void setAdapter(){
        StaggeredGridLayoutManager gridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(gridLayoutManager);
        forumFindAdapter=new ForumFindAdapter(getActivity(),keyword,item_id,message_text,image_list,head_image,name,time,comment_count,see_count,collect_count);
        dynamic_recycler.setAdapter(forumFindAdapter);
    }

    private void getData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> datas = new HashMap<>();
        datas.put("version", Version.PackageName(getActivity()));
        datas.put("token",data.getString("token",""));
        datas.put("page", String.valueOf(page));
        datas.put("type", "5");
        datas.put("keyword", keyword);
        // The request runs on the io scheduler and its callbacks arrive on the main thread, so the
        // view updates in onNext are made on the UI thread.
        service.getFind(datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed refresh only stops the header animation; the lists keep the
                    // previous results.
                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }

                    // Every list, including image_list, is cleared before parsing so a refresh
                    // replaces the previous rows.
                    @Override
                    public void onNext(JsonObject jsonObject) {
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
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray data=object.getJSONArray("data");
                            // An empty array shows the empty-state view and returns early, so
                            // finishRefresh and setAdapter are skipped for that response.
                            if (data.length() > 0) {
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }
                            else if (data.length() <= 0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            // For each post, the eight string fields are added first and then its
                            // image list, so index i refers to the same post in all nine lists.
                            for (int i=0;i<data.length();i++){
                                JSONObject otherobject=data.getJSONObject(i);
                                item_id.add(otherobject.getString("id"));//贴子id
                                message_text.add(otherobject.getString("title"));//内容
                                head_image.add(otherobject.getString("avatar"));//头像
                                name.add(otherobject.getString("nick_name"));//昵称
                                time.add(otherobject.getString("creattime"));//时间
                                comment_count.add(otherobject.getString("comment_count"));
                                see_count.add(otherobject.getString("view_count"));
                                collect_count.add(otherobject.getString("collect_count"));
                                // getJSONArray throws if logo is missing or is not an array.
                                // Because the eight string fields for this item were already
                                // added, image_list then ends one entry shorter than the string
                                // lists.
                                JSONArray image=otherobject.getJSONArray("logo");
                                List<String> imagelist=new ArrayList<>();
                                // Copies the image URLs in array order; for example, logo
                                // ["a.jpg","b.jpg"] becomes an inner list of those two strings.
                                for (int j=0;j<image.length();j++){
                                    imagelist.add(image.getString(j));//图片
                                }
                                image_list.add(imagelist);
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
     * Load-more request with the same parameters as getData, using the already-raised page; its
     * results are appended instead of replacing the lists.
     */
    private void toload() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> datas = new HashMap<>();
        datas.put("version", Version.PackageName(getActivity()));
        datas.put("token",data.getString("token",""));
        datas.put("page", String.valueOf(page));
        datas.put("type", "5");
        datas.put("keyword", keyword);
        service.getFind(datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Reverses the increment from onLoadmore so the failed page is requested again
                    // on the next pull-up.
                    @Override
                    public void onError(Throwable e) {
                        page--;
                        toload.finishLoadmore();
                    }

                    // Parses the same fields as getData but without clearing or an empty-state
                    // check, so an empty page just ends the load-more animation.
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray data=object.getJSONArray("data");
                            for (int i=0;i<data.length();i++){
                                JSONObject otherobject=data.getJSONObject(i);
                                item_id.add(otherobject.getString("id"));//贴子id
                                message_text.add(otherobject.getString("title"));//内容
                                head_image.add(otherobject.getString("avatar"));//头像
                                name.add(otherobject.getString("nick_name"));//昵称
                                time.add(otherobject.getString("creattime"));//时间
                                comment_count.add(otherobject.getString("comment_count"));
                                see_count.add(otherobject.getString("view_count"));
                                collect_count.add(otherobject.getString("collect_count"));
                                // Each item gets its own new inner list, so posts never share an
                                // image list object.
                                JSONArray image=otherobject.getJSONArray("logo");
                                List<String> imagelist=new ArrayList<>();
                                for (int j=0;j<image.length();j++){
                                    imagelist.add(image.getString(j));//图片
                                }
                                image_list.add(imagelist);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishLoadmore();
                        // There is no adapter yet when the first page failed.
                        if (forumFindAdapter != null) {
                            forumFindAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
