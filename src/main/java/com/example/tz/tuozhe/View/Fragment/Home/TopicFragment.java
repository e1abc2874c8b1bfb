/*
 * Shows a paged list of topics with pull-to-refresh and load-more, with its views bound by
 * ButterKnife. getData fetches the current page, clears five parallel lists on page 1, appends one
 * entry per row, and notifies the inner adapter. That adapter reads the same lists by position and
 * takes its row count from id. A failed load-more steps the page back. Tapping a row starts
 * TopicDetailActivity with that row's id.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.tz.tuozhe.Activity.TopicDetailActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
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
 * Home tab 话题: the topics, paged (pull down to refresh, up for more); a tap opens the topic.
 */
public class TopicFragment extends Fragment {
    /**
     * Bound by ButterKnife.bind in onCreateView and released by unbind in onDestroyView. It is
     * only usable between those two calls.
     */
    @BindView(R.id.design_recycler)
    RecyclerView design_recycler;
    @BindView(R.id.smartrefreshlayput)
    SmartRefreshLayout smartrefreshlayput;
    /**
     * Kept from bind so the views can be released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Created together with the fragment, so it outlives view recreation and keeps reading the
     * same lists.
     */
    private TopicListAdapter adapter = new TopicListAdapter();
    private SharedPreferences data;
    /**
     * 1-based page of the next request. Refresh sets it to 1, load-more raises it, and a failed
     * later page lowers it back.
     */
    private int page = 1;
    /**
     * First of five parallel lists, one entry per topic at the same index, read directly by
     * TopicListAdapter.
     */
    private List<String> id = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> intro = new ArrayList<>();
    private List<String> logo = new ArrayList<>();
    private List<String> view_count = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        // Must run before the bound fields below are used, since they are null until bind assigns
        // them.
        unbinder = ButterKnife.bind(this, view);
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        design_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        design_recycler.setAdapter(adapter);
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }
        });
        // First request as soon as the views and listeners are in place.
        getData();
        return view;
    }

    private void getData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // Fetched on the io scheduler and delivered on the main thread, so the callbacks may touch
        // the views.
        service.getTopic(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a load-more page is stepped back. For example, a failed page 2
                        // returns page to 1, and the next pull-up asks for 2 again.
                        if (page > 1) page--;
                        // Both indicators are finished because refresh and load-more share this
                        // request.
                        smartrefreshlayput.finishRefresh();
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        smartrefreshlayput.finishRefresh();
                        smartrefreshlayput.finishLoadmore();
                        try {
                            // Rows come from the reply's data array. A JSONException is only
                            // logged.
                            JSONArray rows = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            // A first page replaces the topics, and a later page appends to them.
                            if (page == 1) {
                                id.clear();
                                title.clear();
                                intro.clear();
                                logo.clear();
                                view_count.clear();
                            }
                            // One value per row goes into each list, keeping the five lists
                            // aligned.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                id.add(row.getString("id"));
                                title.add(row.getString("title"));
                                intro.add(row.getString("intro"));
                                logo.add(row.getString("logo"));
                                view_count.add(row.getString("view_count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, showing whatever rows were added.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, so the bound view fields must not be used after this.
        unbinder.unbind();
    }

    /** One row per topic (the notice row layout: picture, title, intro, participants). */
    class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.My> {
        /**
         * Every row uses the tongzhiadapter layout.
         */
        @Override
        public My onCreateViewHolder(ViewGroup parent, int viewType) {
            return new My(LayoutInflater.from(parent.getContext()).inflate(R.layout.tongzhiadapter, parent, false));
        }

        @Override
        public void onBindViewHolder(My holder, final int position) {
            GlideUtil.displayRoundImage(getActivity(), logo.get(position), holder.iv_photo, 4);
            holder.title.setText(title.get(position));
            holder.intro.setText(intro.get(position));
            // The view count is shown with a participants label, for example 15 becomes 15人参与.
            holder.time.setText(view_count.get(position) + "人参与");
            // The listener keeps the position from bind time and looks up the id from the list
            // when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("id", id.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows id. The other four lists are read at each index below it, so
            // they must be at least as long.
            return id.size();
        }

        /**
         * Holds the four views of one row, found once per created view.
         */
        class My extends RecyclerView.ViewHolder {
            private ImageView iv_photo;
            private TextView title, intro, time;

            My(View view) {
                super(view);
                iv_photo = view.findViewById(R.id.iv_photo);
                title = view.findViewById(R.id.title);
                intro = view.findViewById(R.id.intro);
                time = view.findViewById(R.id.time);
            }
        }
    }
}
