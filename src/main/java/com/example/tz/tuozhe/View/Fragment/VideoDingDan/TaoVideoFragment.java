/*
 * Shows the user's orders as a scrolling list that supports pull-to-refresh and load-more, one row
 * per order fetched from the server. Six parallel string lists hold each order's fields at the
 * same index. getData replaces their contents with the current page and builds a new adapter.
 * toload appends the next page and notifies the existing adapter. Both requests share the page
 * field and read the token from the "DATA" preferences.
 */
package com.example.tz.tuozhe.View.Fragment.VideoDingDan;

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

import com.example.tz.tuozhe.Adapter.OrderFormAdapter;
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

public class TaoVideoFragment extends Fragment{
    private RecyclerView dynamic_recycler;
    private OrderFormAdapter adapter;
    private SmartRefreshLayout toload;
    /**
     * Page number sent as "page". Refresh resets it to 1, load-more raises it before its request,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * These six lists stay in step because each order adds one entry to all six in the same loop
     * pass, so index i across them describes one order.
     */
    private List<String> number = new ArrayList<>();
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> source_id = new ArrayList<>();
    private RelativeLayout queshen;
    /**
     * Preferences file "DATA". The login token is read from it again on every request, so a token
     * saved later is picked up on the next call.
     */
    private SharedPreferences data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taovideo_fragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Must be loaded before the getData call at the end of this method, since that call reads
        // the token from it.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        dynamic_recycler = view.findViewById(R.id.recyclerview);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // Static setter, so this header creator is shared by SmartRefreshLayout instances in
        // general rather than being set on toload alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            // 颜色接口
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The first colour id is the primary colour (black) and the second is the accent
                // (white).
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                // 头部样式的类型
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Footer uses the classic style with its arrow drawable sized to 20.
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts at page 1, and getData then clears the lists before
                // filling them.
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request, so toload asks for the next page: after the first
                // page, page goes from 1 to 2. If that request fails, onError sets it back to 1,
                // so a retry asks for page 2 again.
                page = page + 1;
                toload();
            }
        });
        // Initial load runs once when the view is created.
        getData();
    }
    private void setAdapter() {//布局
        // A staggered grid with a single vertical span behaves as a plain vertical list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(mLayoutManager);
        // The lists are passed in, and toload tells this adapter of what it appends to them.
        adapter = new OrderFormAdapter(getActivity(), number, logo, title, time, id, source_id,"1");
        dynamic_recycler.setAdapter(adapter);
    }

    private void getData() {
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        // This value is 1 on first load and after every refresh.
        map.put("page", String.valueOf(page));
        apiService.getOrdersList(map)
                .observeOn(AndroidSchedulers.mainThread())    //请求完成后在主线程更显UI
                .subscribeOn(Schedulers.io())                 //请求在新的线程中执行
                .subscribe(new Observer<JsonObject>() {
                    //请求成功
                    @Override
                    public void onNext(JsonObject responseBody) {
                        // Lists are cleared before parsing, so a refresh replaces rows instead of
                        // appending. This happens even if parsing then fails.
                        number.clear();
                        logo.clear();
                        title.clear();
                        time.clear();
                        id.clear();
                        source_id.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");


                            // A non-empty "data" array hides queshen. An empty one hides the whole
                            // refresh layout and returns early, so finishRefresh and setAdapter
                            // are skipped.
                            if (jsonArray.length() != 0) {
                                queshen.setVisibility(View.GONE);

                            } else if (jsonArray.length() <= 0) {
                                toload.setVisibility(View.GONE);
                                return;
                            }
                            // Each element fills the six lists from order_no, logo, title,
                            // created_at, order_id and source_id, in that order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                number.add(object.getString("order_no"));
                                logo.add(object.getString("logo"));
                                title.add(object.getString("title"));
                                time.add(object.getString("created_at"));
                                id.add(object.getString("order_id"));
                                source_id.add(object.getString("source_id"));
                            }

                        } catch (JSONException e) {
                            // A JSONException, such as a missing "data" key or field, stops the
                            // loop. Orders read before it stay in the lists and are still shown
                            // below.
                            e.printStackTrace();
                        }
                        // The spinner stops, and a fresh adapter is built over the lists after
                        // every response that reaches this point.
                        toload.finishRefresh();
                        setAdapter();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the spinner stops. The lists and any existing adapter
                        // keep their previous rows.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void toload() {
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        apiService.getOrdersList(map)
                .observeOn(AndroidSchedulers.mainThread())    //请求完成后在主线程更显UI
                .subscribeOn(Schedulers.io())                 //请求在新的线程中执行
                .subscribe(new Observer<JsonObject>() {
                    //请求成功
                    @Override
                    public void onNext(JsonObject responseBody) {
                        // Nothing is cleared here, so each page's orders are appended after the
                        // rows already shown.
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                number.add(object.getString("order_no"));
                                logo.add(object.getString("logo"));
                                title.add(object.getString("title"));
                                time.add(object.getString("created_at"));
                                id.add(object.getString("order_id"));
                                source_id.add(object.getString("source_id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Load-more spinner stops whether or not parsing succeeded.
                        toload.finishLoadmore();
                        // There is no adapter yet when the first page failed.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made before the request, so the next load-more asks
                        // for the same page.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
