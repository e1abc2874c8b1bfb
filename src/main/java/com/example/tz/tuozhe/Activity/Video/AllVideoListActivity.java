/*
 * Lists video series in pages, with pull-to-refresh and load-more, filtered by a horizontal row of
 * video types. Five parallel lists hold one entry per series and are shared with Video_Adapter.
 * They must change in step, and each change must be followed by notifyDataSetChanged. getData
 * replaces the lists with the page its callers have just reset to 1, while toload appends the next
 * page. Both requests send the current page and type through params(). The type row is fetched
 * once on creation, with a leading 全部 entry added in front.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.Adapter.TypeAdapter;
import com.example.tz.tuozhe.Adapter.Video_Adapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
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
 * Every video series, paged, optionally narrowed to one video type; a row opens TaoVideoActivity.
 */
public class AllVideoListActivity extends BaseActivity {
    private SharedPreferences data;
    private RecyclerView dynamic_recycler;
    private SmartRefreshLayout toload;
    private TextView act_title;
    /**
     * Page last requested: it starts at 1 and is reset to 1 before every getData. It is raised
     * before each toload and lowered again if that load fails.
     */
    private int page = 1;
    /** The chosen type's id; "" is every type. */
    private String type = "";
    /**
     * Parallel to type_id: position i shows type_name.get(i) and sends type_id.get(i). Index 0 is
     * the 全部 entry once getType has replied.
     */
    private List<String> type_name = new ArrayList<>();
    private List<String> type_id = new ArrayList<>();
    private TypeAdapter typeAdapter;
    /**
     * These five lists are handed to Video_Adapter, and index i of each describes the same series.
     * That is why getData clears all five together and add fills all five per row.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> count = new ArrayList<>();
    private List<String> price = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private Video_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video_list);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        act_title = findViewById(R.id.act_title);
        dynamic_recycler = findViewById(R.id.dynamic_recycler);
        toload = findViewById(R.id.toload);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These are static setters: they change the default header and footer for
        // SmartRefreshLayout as a whole, not only for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts again from the first page, keeping the current type.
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

        // A one-column staggered grid lays the series out as a plain vertical list.
        dynamic_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new Video_Adapter(this, logo, title, count, price, id);
        dynamic_recycler.setAdapter(adapter);

        RecyclerView type_recycler = findViewById(R.id.type_recycler);
        type_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new TypeAdapter(this, type_name);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {
                // For example, tapping position 0 (全部) sets type to "" and the title to the
                // g4_all_video string. Any other position shows that type's own name as the title.
                type = type_id.get(position);
                act_title.setText(type.isEmpty() ? getString(R.string.g4_all_video) : type_name.get(position));
                // The new filter must start from page 1; otherwise it would be asked for from
                // whatever page the old filter had reached.
                page = 1;
                getData();
            }

            @Override
            public void onItemClick(View view1, int position, List<CheckBox> list_cb) {
            }
        });
        type_recycler.setAdapter(typeAdapter);
        // The two requests run concurrently; the first page of series does not wait for the type
        // row.
        getType();
        getData();
    }

    /**
     * Built fresh for every request, so it carries page and type as they are at call time. For
     * example, after two load-mores with type "3", it sends page "3" and type "3".
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type", type);
        return map;
    }

    /**
     * Only the version is sent, with no token.
     */
    private void getType() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        get.getVideoType(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The lists are rebuilt from scratch on each reply, so a repeated call
                        // does not duplicate entries. The 全部/"" pair is added before parsing, so
                        // it stays even if data is missing or malformed.
                        type_name.clear();
                        type_id.clear();
                        type_name.add("全部");
                        type_id.add("");
                        try {
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                type_name.add(array.getJSONObject(i).getString("name"));
                                type_id.add(array.getJSONObject(i).getString("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even after a JSON error, showing whatever types were parsed
                        // before it.
                        typeAdapter.notifyDataSetChanged();
                    }
                });
    }

    /** Rows {id,title,logo,purchase_number,price} appended to the lists. */
    private void add(JsonObject jsonObject) throws JSONException {
        // The Gson object is parsed again from its string form with org.json. If data is not an
        // array, this throws before any row is added, and both callers only log that exception.
        JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            logo.add(object.getString("logo"));
            title.add(object.getString("title"));
            count.add(object.getString("purchase_number"));
            price.add(object.getString("price"));
            id.add(object.getString("id"));
        }
    }

    private void getData() {
        // Both callers set page to 1 first, so this always loads the first page for the current
        // type.
        RetrofitUtils.getIntance().getAppService().getAllVideo(params()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh indicator is stopped; the previous rows stay visible.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The lists are cleared only after a reply arrives, so a failed refresh
                        // keeps the old rows on screen.
                        logo.clear();
                        title.clear();
                        count.clear();
                        price.clear();
                        id.clear();
                        try {
                            add(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after parsing whatever its outcome, and onError calls it too, so
                        // the spinner stops on every path.
                        toload.finishRefresh();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void toload() {
        RetrofitUtils.getIntance().getAppService().getAllVideo(params()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        page--;
                        // The footer is stopped on failure as well, so the user can pull to load
                        // again.
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // Rows are appended without clearing. An empty data array adds
                            // nothing, and page stays advanced.
                            add(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishLoadmore();
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
