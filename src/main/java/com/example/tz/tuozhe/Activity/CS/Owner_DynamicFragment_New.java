/*
 * Lists one user's forum posts in a single-column RecyclerView, with pull-to-refresh and
 * load-more. When the first page comes back empty, the queshen view is shown in place of the list.
 * Posts are kept as aligned parallel lists passed to ForumCollectAdapter. getData clears and
 * refills these lists for page 1 and rebuilds the adapter, while toload appends the next page and
 * calls notifyDataSetChanged. Both requests share the page counter: refresh sets it to 1,
 * load-more raises it before fetching, and the load-more error path lowers it again.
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
import android.widget.RelativeLayout;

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
public class Owner_DynamicFragment_New extends BaseFragment {

    /**
     * Page number sent as "page" in every request, starting at 1. For example, load-more takes it
     * from 1 to 2 before the call, and a failed call returns it to 1, so the next attempt asks for
     * page 2 again.
     */
    private int page = 1;
    private SmartRefreshLayout toload;
    private RecyclerView recyclerView;
    private ForumCollectAdapter adapter;
    private SharedPreferences data;
    /**
     * Parallel lists: index i of each list, together with index i of image_list, belongs to one
     * post. The parse loops append one value to every list per post to keep the lists aligned.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    /**
     * Holds one inner list per post, filled from that post's "logo" array. A post with no images
     * contributes an empty inner list.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();


    /**
     * Target user for getOwnerForum. It comes from the "id" argument and is sent as "uid" by both
     * request methods.
     */
    private String uid = "";

    /**
     * Preferences file "isShua". onStart checks its "isdata" key to decide on a reload.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Sets an argument Bundle so the getArguments() call in initview has an object to read "id"
     * from.
     */
    public static Owner_DynamicFragment_New newInstance() {
        Owner_DynamicFragment_New fragment = new Owner_DynamicFragment_New();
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

    /**
     * Empty-state view. getData shows it and hides the refresh layout when page 1 has no posts,
     * and reverses both when page 1 has posts.
     */
    private RelativeLayout queshen;

    private void initview(View view) {
        // The "DATA" preferences provide the login "token" sent with each request, or an empty
        // string when none is stored.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("isShua", Context.MODE_PRIVATE);

        // uid is set here because the getData call at the end of initview already sends it.
        if (isAdded()) {
            uid = getArguments().getString("id");
        }

        recyclerView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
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
        // These creators are registered through static methods, so they apply as defaults to
        // SmartRefreshLayout generally rather than to this view alone.
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> new ClassicsFooter(context).setDrawableArrowSize(20));
        //刷新数据
        toload.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getData();
        });
        //加载数据
        toload.setOnLoadmoreListener(refreshlayout -> {
            // The page is raised before the request so that toload fetches the next page; the
            // error path in toload lowers it back.
            page++;
            toload();
        });
        // Loads page 1 once the views and listeners are ready.
        getData();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the exact value "1" triggers a reload; the empty default and other values do
        // nothing. The flag is not cleared in this fragment, so each start reloads while it stays
        // "1". On the first start this adds a second page-1 request after the one from initview.
        String isdata = sharedPreferences.getString("isdata", "");
        if (!isdata.isEmpty()) {
            if (isdata.equals("1")) {
                page = 1;
                getData();
            }
        }
    }


    /**
     * Called after each first-page response that reaches setAdapter. It puts a new one-column
     * vertical layout manager and a new ForumCollectAdapter, built over the field lists, onto the
     * RecyclerView.
     */
    private void setAdapter() {

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        //为recyclerView设置布局管理器
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        adapter = new ForumCollectAdapter(getActivity(), item_id, message_text, image_list, head_image, name, time, comment_count, see_count, collect_count);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Fetches the current page, which is 1 on every path that calls it, and replaces the list
     * contents and the empty-state visibility with the result.
     */
    private void getData() {

        com.example.tz.tuozhe.Utils.ApiRet service = RetrofitUtils.getIntance().getAppService();

        Map<String, String> maps = new HashMap<>();
        maps.put("version", Version.PackageName(getActivity()));
        maps.put("token", data.getString("token", ""));
        maps.put("page", String.valueOf(page));
        maps.put("uid", uid);

        // The network call is subscribed on the io scheduler and observed on the main thread, so
        // the callbacks can update views and lists directly.
        service.getOwnerForum(maps).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // On failure the views and lists stay as they were; the refresh header is finished.
            @Override
            public void onError(Throwable e) {
                toload.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                // All lists are emptied together before parsing, so refresh replaces the old posts
                // and the indices stay aligned.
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
                    JSONObject json = new JSONObject(jsonObject.toString());
                    JSONArray array = json.getJSONArray("data");

                    // Visibility is switched only on this first-page path. toload never changes
                    // it, so an empty load-more page leaves the list shown.
                    if (array.length() > 0) {
                        queshen.setVisibility(View.GONE);
                        toload.setVisibility(View.VISIBLE);
                    } else if (array.length() <= 0) {
                        queshen.setVisibility(View.VISIBLE);
                        toload.setVisibility(View.GONE);
                        // Leaving here skips finishRefresh and setAdapter below. By this point the
                        // lists have been cleared and the refresh layout is hidden behind the
                        // empty-state view.
                        return;
                    }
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
                    // A parse error stops the loop partway: the posts added so far are kept, and
                    // the code below still runs.
                    e.printStackTrace();
                }

                // Reached after the try/catch on every non-empty response, including one that
                // threw while parsing, so the refresh header is finished in those cases.
                toload.finishRefresh();
                setAdapter();

            }
        });
    }


    /**
     * Appends the next page for load-more. It does not toggle the empty view and notifies the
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
                // Undoes the increment made by the load-more listener. For example, a failure on
                // page 4 resets page to 3, so the next pull requests page 4 again.
                page--;
                toload.finishLoadmore();

            }

            @Override
            public void onNext(JsonObject jsonObject) {

                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    JSONArray array = json.getJSONArray("data");

                    // New posts are appended after the existing ones without clearing. An empty
                    // page adds nothing and only finishes the load-more.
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
