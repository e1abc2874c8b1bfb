/*
 * Shows search results as a paged, two-column staggered grid, for the keyword given in the
 * fragment arguments, sent with type "3". The first load and pull-to-refresh both call getData(),
 * which clears the five parallel lists, refills them from page `page` and builds a new adapter
 * over them. Load-more calls toload(), which appends the next page to the same lists and only
 * notifies the existing adapter. Both paths share the page counter, the lists and the token read
 * from the "DATA" preferences. A failed load-more steps the counter back.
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

import com.example.tz.tuozhe.Adapter.Video_Adapter;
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

public class Find_VideoFragment extends Fragment {
    /**
     * Private "DATA" preferences, read only for the "token" string; an empty string is sent when
     * none is stored.
     */
    private SharedPreferences data;
    private RecyclerView dynamic_recycler;
    private Video_Adapter adapter;
    /**
     * 加载刷新
     */
    private SmartRefreshLayout toload;
    /**
     * 缺省
     */
    private RelativeLayout queshen;
    /** 页码 */
    private int page = 1;
    /** 搜索关键词 */
    private String keyword;
    /** 列表 */
    private List<String> logo = new ArrayList<>();
    /**
     * Parallel lists: index i in logo, title, count, price and id describes the same result, so
     * every add must go to all five.
     */
    private List<String> title = new ArrayList<>();
    private List<String> count = new ArrayList<>();
    private List<String> price = new ArrayList<>();
    private List<String> id = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.find_video_fragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Set before any request, because getData() and toload() read the token from it.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        if (isAdded()){
            // getArguments() must carry a "key" string. The isEmpty() check below runs on keyword
            // whether or not this branch ran.
            keyword = getArguments().getString("key");
        }
        dynamic_recycler = view.findViewById(R.id.recyclerview);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);

        // Refresh and load-more are both enabled on the same layout; their listeners below drive
        // the two request paths.
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        //设置全局默认样式

        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs when the library builds a header, tinting it with black as primary and
                // white as accent.
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        // Both default creators are static, so these calls replace the header and footer factory
        // for every SmartRefreshLayout in the process, not only this one, and run again each time
        // a view is created.
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, since getData() replaces the lists rather
                // than appending.
                page = 1;
                getData();
            }
        });

        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; toload() rolls it back on error, so 3
                // failing returns it to 2 and the next pull asks for 3 again.
                page+=1;
                toload();
            }
        });
        // No request is made for an empty keyword, so the grid stays blank until a refresh.
        if (!keyword.isEmpty()){
            getData();
        }
    }

    /**
     * Builds a fresh layout manager and adapter on every call; the adapter is handed the field
     * lists themselves, which toload() later appends to.
     */
    private void setAdapter() {
        //设置瀑布流布局
        StaggeredGridLayoutManager mgr=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(mgr);
        //将数据传入适配器
        adapter = new Video_Adapter(getActivity(),logo,title,count,price,id);
        dynamic_recycler.setAdapter(adapter);
    }

    /**
     * Replaces the list contents with page `page` and rebuilds the adapter; used for the first
     * load and for every refresh.
     */
    private void getData() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token",""));
        map.put("page",String.valueOf(page));
        // Type "3" selects this result kind from the shared getFind endpoint; the other Find
        // fragment sends "4".
        map.put("type","3");
        map.put("keyword",keyword);
        // The request runs on the io scheduler and callbacks are delivered on the main thread,
        // where the views and lists are touched.
        get.getFind(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists and adapter are left as they were; only the refresh
                        // animation is stopped.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        {
                            // Cleared before parsing, so a refresh never keeps items from earlier
                            // pages.
                            logo.clear();
                            title.clear();
                            count.clear();
                            price.clear();
                            id.clear();
                            try {
                                // The Gson JsonObject is reparsed into org.json through its string
                                // form; a missing "data" array throws JSONException and lands in
                                // the catch.
                                JSONObject object = new JSONObject(jsonObject.toString());
                                JSONArray array = object.getJSONArray("data");
                                if (array.length()>0){
                                    queshen.setVisibility(View.GONE);
                                    toload.setVisibility(View.VISIBLE);
                                }else if (array.length()<=0){
                                    toload.setVisibility(View.GONE);
                                    queshen.setVisibility(View.VISIBLE);
                                    // An empty page shows the placeholder and returns before
                                    // finishRefresh() and setAdapter() run.
                                    return;
                                }
                                // Each item must carry all five keys; a missing key throws,
                                // leaving the lists at the items added so far.
                                for (int i =0;i<array.length();i++){
                                    JSONObject object1 = array.getJSONObject(i);
                                    logo.add(object1.getString("logo"));
                                    title.add(object1.getString("title"));
                                    count.add(object1.getString("purchase_number"));
                                    id.add(object1.getString("id"));
                                    price.add(object1.getString("price"));
                                }
                            } catch (JSONException e) {
                                // After a parse error, control falls through, so refresh is still
                                // finished and an adapter is built over the partly filled lists.
                                e.printStackTrace();
                            }
                            toload.finishRefresh();
                            // A new adapter is built each time rather than notifying the old one,
                            // so the grid restarts at the top.
                            setAdapter();
                        }
                    }
                });
    }

    /**
     * Appends page `page` to the existing lists without clearing them; called only from load-more
     * after the counter was increased.
     */
    private void toload() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","3");
        map.put("keyword",keyword);
        get.getFind(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        page-=1;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        {
                            try {
                                JSONObject object = new JSONObject(jsonObject.toString());
                                JSONArray array = object.getJSONArray("data");
                                // An empty page adds nothing, and the counter stays advanced since
                                // only onError rolls it back.
                                for (int i =0;i<array.length();i++){
                                    JSONObject object1 = array.getJSONObject(i);
                                    logo.add(object1.getString("logo"));
                                    title.add(object1.getString("title"));
                                    count.add(object1.getString("purchase_number"));
                                    id.add(object1.getString("id"));
                                    price.add(object1.getString("price"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Ends the footer animation whether parsing succeeded or threw.
                            toload.finishLoadmore();
                            // There is no adapter yet when the first page failed.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
