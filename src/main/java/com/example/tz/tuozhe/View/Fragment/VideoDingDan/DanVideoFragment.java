/*
 * Lists the user's single-video orders in a one-column grid, backed by six parallel lists that
 * OrderFormAdapter holds. The first load and refresh go through getData, which clears the lists,
 * refills them from the reply and shows the empty view when no orders came back. Load-more raises
 * page and calls toload, which only appends. Both requests take their parameters from params and
 * parse through add, so the current page value decides which page is fetched.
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
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
 * My single-video orders, paged like TaoVideoFragment; a row opens AllVideoOnActivity with the
 * video's id.
 */
public class DanVideoFragment extends Fragment {
    private RecyclerView dynamic_recycler;
    private SmartRefreshLayout toload;
    private RelativeLayout queshen;
    private SharedPreferences data;
    /**
     * 1-based page of the next request. Refresh sets it to 1, and load-more raises it before
     * toload runs.
     */
    private int page = 1;
    /**
     * Six parallel lists, one entry per order at the same index. The adapter holds these
     * instances, so they are cleared and filled in place.
     */
    private List<String> number = new ArrayList<>();
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> source_id = new ArrayList<>();
    private OrderFormAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taovideo_fragment, null);
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        dynamic_recycler = view.findViewById(R.id.recyclerview);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
        // Both gestures are turned on explicitly, and each is wired to its own request method
        // below.
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Stepped back in toload's onError, so a failed page is asked for again.
                page++;
                toload();
            }
        });
        // A staggered grid with one span, which lays the orders out as a vertical list.
        dynamic_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new OrderFormAdapter(getActivity(), number, logo, title, time, id, source_id, "2");
        dynamic_recycler.setAdapter(adapter);
        // Initial load through the replacing path.
        getData();
        return view;
    }

    /**
     * Reads page when called, so it must be built after page has been changed for the request.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        return map;
    }

    /** Appends the reply's orders; returns how many there were. */
    private int add(JsonObject responseBody) throws JSONException {
        // A missing data array throws before anything is added. Each element adds one value to all
        // six lists.
        JSONArray jsonArray = new JSONObject(responseBody.toString()).getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            number.add(object.getString("order_no"));
            logo.add(object.getString("logo"));
            title.add(object.getString("title"));
            time.add(object.getString("created_at"));
            id.add(object.getString("order_id"));
            source_id.add(object.getString("source_id"));
        }
        // The count of orders in this reply, for example 0 for an empty page, which getData uses
        // to choose the empty view.
        return jsonArray.length();
    }

    private void getData() {
        RetrofitUtils.getIntance().getAppService().getOrdersSingleList(params())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseBody) {
                        // getData always replaces the list, so the lists are cleared on every
                        // reply, whatever page was sent.
                        number.clear();
                        logo.clear();
                        title.clear();
                        time.clear();
                        id.clear();
                        source_id.clear();
                        // Stays 0 when parsing fails, so an unreadable reply shows the empty view.
                        int n = 0;
                        try {
                            n = add(responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // For example, 3 orders show the list and hide the empty view, while 0
                        // does the opposite.
                        queshen.setVisibility(n > 0 ? View.GONE : View.VISIBLE);
                        toload.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
                        // Only the refresh indicator is finished, since load-more goes through
                        // toload.
                        toload.finishRefresh();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh keeps the current orders and page value.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Load-more path: appends the requested page without clearing, then finishes the load-more
     * indicator.
     */
    private void toload() {
        RetrofitUtils.getIntance().getAppService().getOrdersSingleList(params())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseBody) {
                        try {
                            // The returned count is not used here. An empty page adds nothing and
                            // leaves both visibility settings as they are.
                            add(responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishLoadmore();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For example, a failed page 3 sets page back to 2.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
