/*
 * Shows one user's forum posts in a single-column RecyclerView, with pull-to-refresh and
 * load-more, fetched page by page from getOwnerForum. Each post is stored at the same index across
 * nine parallel lists, and these lists are handed to ForumCollectAdapter. getData loads page 1: it
 * clears the lists, refills them and builds a new adapter. toload appends the next page and only
 * notifies the existing adapter. Both paths share the page field: refresh resets it to 1, and
 * load-more increments it before the request and rolls it back on error. onStart repeats the
 * first-page load when the "isShua" preference "isdata" is "1".
 */
package com.example.tz.tuozhe.Activity.CS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Adapter.BaseFragment;
import com.example.tz.tuozhe.Adapter.Forum.ForumCollectAdapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人动态
 */
@SuppressWarnings("ALL")
public class Owner_DynamicFragment extends BaseFragment {

    /**
     * Server page number sent with every request, where 1 is the first page. Load-more moves it
     * forward before requesting (1 → 2), and onError in toload puts it back to 1, so the next pull
     * asks for page 2 again.
     */
    private int page = 1;
    private SmartRefreshLayout toload;
    private RecyclerView recyclerView;
    private ForumCollectAdapter adapter;
    private SharedPreferences data;
    /**
     * Parallel lists: position i in each of these lists, and in image_list, describes the same
     * post. Every parse loop adds one entry to each list per post, in the same order.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    /**
     * Holds one inner list per post, built from that post's "logo" array. An empty "logo" array
     * gives an empty inner list, not a missing entry.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();


    /**
     * User whose posts are requested. It is read from the "id" fragment argument and sent as the
     * "uid" parameter by both getData and toload.
     */
    private String uid = "";

    /**
     * Preferences file "isShua", read in onStart for the "isdata" reload flag.
     */
    private SharedPreferences data2;

    /**
     * Attaches an argument Bundle so getArguments() in initview is non-null; "id" is read from
     * this same Bundle.
     */
    public static Owner_DynamicFragment newInstance() {
        Owner_DynamicFragment fragment = new Owner_DynamicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view_new, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // The "DATA" preferences supply the "token" value sent with each request; an absent token
        // is sent as an empty string.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        data2 = getActivity().getSharedPreferences("isShua", Context.MODE_PRIVATE);

        // uid has to be filled before the getData call at the end of this method, because every
        // request sends it.
        if (isAdded()) {
            uid = getArguments().getString("id");
        }

        recyclerView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        toload = view.findViewById(R.id.toload);
        //上拉加载开关
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        //设置刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            //全局设置主题颜色
            layout.setPrimaryColorsId(R.color.black, R.color.white);
            //指定为经典Header，默认是 贝塞尔雷达Header
            return new ClassicsHeader(context);
        });
        // Both creators are set through static methods, so they define the default header and
        // footer for SmartRefreshLayout in general, not only for this instance.
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> new ClassicsFooter(context).setDrawableArrowSize(20));
        //刷新数据
        toload.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getData();
        });
        //加载数据
        toload.setOnLoadmoreListener(refreshlayout -> {
            // The page is incremented first so that toload requests the following page; toload's
            // onError undoes this step.
            page++;
            toload();
        });

        // First load of page 1 as soon as the views are bound.
        getData();

    }

    /**
     * Runs after every first-page response that reaches onNext. It installs a new one-column
     * vertical layout manager and a new ForumCollectAdapter over the same list objects held in the
     * fields.
     */
    private void setAdapter() {

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        //为recyclerView设置布局管理器
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        adapter = new ForumCollectAdapter(getActivity(), item_id, message_text, image_list, head_image, name, time, comment_count, see_count, collect_count);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any value other than "1" leaves the current data alone, including the empty default when
        // the key was never written. This fragment never clears the flag, so every start reloads
        // while it stays "1". On the first start this is a second page-1 request after the one
        // made in initview.
        String isdata = data2.getString("isdata", "");
        if (!isdata.isEmpty()) {
            if (isdata.equals("1")) {
                page = 1;
                getData();
            }
        }
    }

    /**
     * Requests the current page, which is 1 on every caller's path (initial load, refresh,
     * onStart), and replaces the whole list contents with the result.
     */
    private void getData() {

        com.example.tz.tuozhe.Utils.ApiRet service = RetrofitUtils.getIntance().getAppService();

        Map<String, String> maps = new HashMap<>();
        maps.put("version", Version.PackageName(getActivity()));
        maps.put("token", data.getString("token", ""));
        maps.put("page", String.valueOf(page));
        maps.put("uid", uid);

        // The request runs on the io scheduler and the callbacks run on the main thread, so onNext
        // can change the lists and views directly.
        service.getOwnerForum(maps).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // On failure the refresh header is finished and the lists keep their old content.
            @Override
            public void onError(Throwable e) {
                toload.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                // All nine lists are cleared before parsing so that a refresh replaces rather than
                // appends, and clearing them together keeps their indices aligned.
                item_id.clear();
                message_text.clear();
                head_image.clear();
                name.clear();
                time.clear();
                comment_count.clear();
                see_count.clear();
                image_list.clear();
                collect_count.clear();

                // A JSONException, such as a missing field, stops the loop. Posts parsed before it
                // stay in the lists, and the adapter is still built below.
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    JSONArray array = json.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        item_id.add(data.getString("id"));
                        message_text.add(data.getString("title"));
                        head_image.add(data.getString("avatar"));
                        name.add(data.getString("nick_name"));
                        time.add(data.getString("creattime"));
                        comment_count.add(data.getString("comment_count"));
                        see_count.add(data.getString("view_count"));
                        collect_count.add(data.getString("collect_count"));
                        JSONArray image_array = data.getJSONArray("logo");
                        List<String> image_s = new ArrayList<>();
                        for (int j = 0; j < image_array.length(); j++) {
                            image_s.add(image_array.getString(j));
                        }

                        image_list.add(image_s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try/catch whether or not parsing threw, so the refresh header
                // closes on every response.
                toload.finishRefresh();
                setAdapter();

            }
        });
    }


    /**
     * Fetches the next page for load-more, appends its posts to the same lists and notifies the
     * adapter instead of rebuilding it.
     */
    @SuppressLint("LongLogTag")
    private void toload() {

        com.example.tz.tuozhe.Utils.ApiRet service = RetrofitUtils.getIntance().getAppService();

        Map<String, String> maps = new HashMap<>();
        maps.put("version", Version.PackageName(getActivity()));
        maps.put("token", data.getString("token", ""));
        maps.put("page", String.valueOf(page));
        maps.put("uid", uid);

        service.getOwnerForum(maps).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reverts the increment made by the load-more listener. For example, if page 3
                // fails, page goes back to 2, and the next load-more requests page 3 again.
                page--;
                toload.finishLoadmore();

            }

            @Override
            public void onNext(JsonObject jsonObject) {

                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    JSONArray array = json.getJSONArray("data");

                    // Entries are appended without clearing. An empty "data" array adds nothing
                    // and only ends the load-more.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        item_id.add(data.getString("id"));
                        message_text.add(data.getString("title"));
                        head_image.add(data.getString("avatar"));
                        name.add(data.getString("nick_name"));
                        time.add(data.getString("creattime"));
                        comment_count.add(data.getString("comment_count"));
                        see_count.add(data.getString("view_count"));
                        collect_count.add(data.getString("collect_count"));
                        JSONArray image_array = data.getJSONArray("logo");
                        List<String> image_s = new ArrayList<>();
                        for (int j = 0; j < image_array.length(); j++) {
                            image_s.add(image_array.getString(j));
                        }

                        image_list.add(image_s);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        // Fixed label returned through BaseFragment's getTitle.
        return "帖子";
    }
}
