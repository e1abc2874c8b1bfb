/*
 * Shows a paged list of short videos, kept as seven parallel string lists that the adapter
 * receives once and reads by index. Pull-down sets page to 1 and pull-up increments it, and both
 * then call getData. getData fetches that page, clears the lists when it is page 1, appends one
 * entry per row, and notifies the adapter. On failure a load-more page number is stepped back, so
 * the next pull-up asks for the same page again. After every reply an empty-state view takes the
 * refresh layout's place whenever the lists end up empty.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * Home tab 视频: the short videos, paged (pull down to refresh, up for more); a tap opens the video
 * (DuanVideoAdapter).
 */
public class VideoFragment extends Fragment {
    private RecyclerView recycler_video;
    private SmartRefreshLayout toload;
    private RelativeLayout queshen;
    private DuanVideoAdapter adapter;
    private SharedPreferences data;
    /**
     * 1-based number of the page to request. Refresh sets it to 1, load-more raises it by one, and
     * a failed later page lowers it back.
     */
    private int page = 1;
    /**
     * First of seven parallel lists, one entry per video at the same index. The adapter holds
     * these instances, so they are cleared and refilled, never replaced.
     */
    private List<String> id = new ArrayList<>();
    private List<String> content = new ArrayList<>();
    private List<String> video_imageList = new ArrayList<>();
    private List<String> userName_space = new ArrayList<>();
    private List<String> ping_count = new ArrayList<>();
    private List<String> view_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
        recycler_video = view.findViewById(R.id.recycler_video);
        // A staggered grid with one span, which lays the items out as a plain vertical list.
        recycler_video.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the list objects themselves, which is why getData only has to notify it
        // after changing them.
        adapter = new DuanVideoAdapter(getActivity(), id, content, video_imageList, userName_space, ping_count, view_count, collect_count);
        recycler_video.setAdapter(adapter);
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
                page++;
                getData();
            }
        });
        // First load as soon as the view exists, using the current page value.
        getData();
        return view;
    }

    private void getData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        // With no stored token, an empty string is sent.
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // The request runs on the io scheduler and the observer on the main thread, so the
        // callbacks may touch the views.
        service.getDuanVideo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a load-more page is stepped back. For example, a failed page 3
                        // leaves page at 2, so the next pull-up requests 3 again, while a failed
                        // page 1 stays at 1.
                        if (page > 1) page--;
                        // Both indicators are finished because refresh and load-more share this
                        // one request.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        toload.finishRefresh();
                        toload.finishLoadmore();
                        try {
                            // The rows come from the reply's data array. A JSONException is only
                            // logged, and the visibility and notify steps below still run.
                            JSONArray rows = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            // A first page replaces the list, and any later page is appended to
                            // it.
                            if (page == 1) {
                                id.clear();
                                content.clear();
                                video_imageList.clear();
                                userName_space.clear();
                                ping_count.clear();
                                view_count.clear();
                                collect_count.clear();
                            }
                            // Each row adds one value to each of the seven lists, so they stay
                            // aligned by index.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                id.add(row.getString("id"));
                                content.add(row.getString("title"));
                                video_imageList.add(row.getString("logo"));
                                userName_space.add(row.getString("nick_name"));
                                ping_count.add(row.getString("comment_count"));
                                view_count.add(row.getString("view_count"));
                                collect_count.add(row.getString("collect_count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty view only when there is nothing at all.
                        queshen.setVisibility(id.isEmpty() ? View.VISIBLE : View.GONE);
                        // The refresh layout is hidden exactly when the empty view shows, and the
                        // other way round.
                        toload.setVisibility(id.isEmpty() ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
