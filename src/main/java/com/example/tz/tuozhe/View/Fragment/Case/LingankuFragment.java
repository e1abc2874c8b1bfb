/*
 * Shows a paged two-column grid of items from a list endpoint, filtered by a category id and a
 * style id picked from two drop-down popups. onCreateView calls initview, which binds the views
 * and wires pull-to-refresh and load-more. It then starts getData for page 1 and getSpaceData for
 * the filter options. getData replaces the shared cats list and rebuilds the adapter; toload
 * appends the next page to that same list. Choosing a filter in a popup sets cat or catid, resets
 * page to 1 and calls getData again, so both filters always travel together in every list request.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Address.AddressAdapter;
import com.example.tz.tuozhe.Adapter.Cats_Recyclerview;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.Gson;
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

public class LingankuFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recycler_three;
    private Cats_Recyclerview cats_recyclerview;
    private SmartRefreshLayout smartrefreshlayput;
    private TextView allclass_tv, allstyle_tv;
    private RelativeLayout allclass, allstyle, queshen;
    /**
     * Category names for the first popup, with spase_id holding the matching ids at the same
     * positions; type and type_id do the same for styles.
     */
    private List<String> spase = new ArrayList<>();
    private List<String> type = new ArrayList<>();

    private List<String> spase_id = new ArrayList<>();
    private List<String> type_id = new ArrayList<>();
    /**
     * Selected category id, sent as the "class" parameter; an empty string means no category
     * filter.
     */
    private String cat = "";
    /**
     * Selected style id, sent as the "type" parameter; an empty string means no style filter.
     */
    private String catid = "";
    /**
     * 1-based page number shared by getData and toload: refresh sets it to 1, load-more adds 1
     * before the request and toload's onError takes it back.
     */
    private int page = 1;
    /**
     * Which drop-down was clicked last: "1" for category, "2" for style, "" before any click.
     * getSpaceData reads it to decide which popup, if any, to open once its data arrives.
     */
    private String qubie = "";
    /**
     * The list the grid adapter is built on; getData clears and refills it, toload only appends to
     * it.
     */
    List<Cats> cats = new ArrayList<>();
    private SharedPreferences data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_case, null);
        initview(view);
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initview(View view) {
        // Every request sends the stored "token" value, or an empty string when none is saved.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        allclass = (RelativeLayout) view.findViewById(R.id.allclass);
        allstyle = (RelativeLayout) view.findViewById(R.id.allstyle);
        recycler_three = (RecyclerView) view.findViewById(R.id.recycler_three);
        smartrefreshlayput = (SmartRefreshLayout) view.findViewById(R.id.toload);
        allclass_tv = (TextView) view.findViewById(R.id.allclass_tv);
        allstyle_tv = (TextView) view.findViewById(R.id.allstyle_tv);
        queshen = (RelativeLayout) view.findViewById(R.id.queshen);
        allclass.setOnClickListener(this);
        allstyle.setOnClickListener(this);


        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);
        // This setter is static, so the header factory is registered for SmartRefreshLayout as a
        // whole, not only for smartrefreshlayput.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public
            @NonNull
            RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });

        //全局设置默认刷新尾部
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public
            @NonNull
            RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page goes back to 1 first so a refresh always asks for the first page of the
                // current filters.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so toload asks for the next page; a
                // failure in toload lowers it again so the same page is asked for next time.
                page++;
                toload();
            }
        });
        getData();
        getSpaceData();
    }


    /**
     * Builds a fresh 2-column staggered layout manager and adapter over cats after each successful
     * getData; toload relies on cats_recyclerview being this adapter to show appended items.
     */
    private void setAdapter3() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recycler_three.setLayoutManager(layoutManager);
        cats_recyclerview = new Cats_Recyclerview(getActivity(), cats);
        recycler_three.setAdapter(cats_recyclerview);

    }

    /**
     * 分类数据
     */
    private void getSpaceData() {
        // A single request returns both option kinds mixed in one "data" array. Entries with type
        // "3" become categories and entries with type "4" become styles; any other type is
        // skipped. Example: [{type:"3",catname:"A",catid:"7"},{type:"4",catname:"B",catid:"9"}]
        // gives spase ["全部分类","A"], spase_id ["","7"], type ["全部风格","B"], type_id ["","9"].
        ApiRet applicationservice = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        applicationservice.getLingganType(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Index 0 of each list is an "all" entry with an empty id. This keeps
                        // spase/spase_id and type/type_id aligned by position, so a clicked
                        // position maps straight to its id. A view built again fetches them again,
                        // so they are cleared first.
                        spase.clear();
                        type.clear();
                        spase_id.clear();
                        type_id.clear();
                        spase.add("全部分类");
                        type.add("全部风格");

                        spase_id.add("");
                        type_id.add("");
                        // If parsing fails part way, the entries read so far stay in the lists and
                        // the popup logic below still runs.
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                if (jsonObject2.getString("type").equals("3")) {
                                    spase.add(jsonObject2.getString("catname"));
                                    spase_id.add(jsonObject2.getString("catid"));
                                } else if (jsonObject2.getString("type").equals("4")) {
                                    type.add(jsonObject2.getString("catname"));
                                    type_id.add(jsonObject2.getString("catid"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On the first call from initview qubie is still "", so no popup opens.
                        // After a click, the popup for that drop-down opens as soon as the options
                        // arrive.
                        if (!qubie.equals("") && qubie.equals("1")) {
                            if (spase.size() <= 0) {
                                return;
                            }
                            setPopupwindow();
                        } else if (!qubie.equals("") && qubie.equals("2")) {
                            if (type.size() <= 0) {
                                return;
                            }
                            setPopupwindow2();
                        }
                    }
                });
    }

    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet applicationservice = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        map.put("type", catid);//风格
        map.put("class", cat);//分类
        applicationservice.getLinggankuList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.e("taggg", e.getMessage());
                        // The refresh spinner is stopped on failure; cats and the visible grid are
                        // left as they were.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Old items are dropped before parsing, so the result holds only this
                        // response's page.
                        cats.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            // An empty data array shows the queshen placeholder, ends the refresh
                            // and hides the list. It returns before the adapter is rebuilt.
                            if (jsonArray.length() > 0) {
                                queshen.setVisibility(View.GONE);
                                smartrefreshlayput.setVisibility(View.VISIBLE);
                            } else if (jsonArray.length() <= 0) {
                                queshen.setVisibility(View.VISIBLE);
                                smartrefreshlayput.finishRefresh();
                                smartrefreshlayput.setVisibility(View.GONE);
                                return;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into JSON text and mapped to a
                                // Cats object by Gson.
                                Cats cat = new Gson().fromJson(jsonArray.getString(i), Cats.class);
                                cats.add(cat);
                            }
                        } catch (JSONException e) {
                            // After a parse error, whatever was added to cats so far is still
                            // shown, because the refresh end and the adapter rebuild below run
                            // anyway.
                            e.printStackTrace();
                            LogUtil.e("taggg", e.getMessage());
                        }
                        smartrefreshlayput.finishRefresh();
                        // The grid is rebuilt only when the array is non-empty; the empty case
                        // returned earlier.
                        setAdapter3();

                    }
                });
    }


    /**
     * 加载更多
     */
    private void toload() {
        ApiRet applicationservice = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        map.put("type", catid);//风格
        map.put("class", cat);//分类
        applicationservice.getLinggankuList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the page++ from the load-more listener so the failed page is
                        // requested again.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        // Load-more appends to the same cats list the current adapter was built
                        // on, then tells the adapter.
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Cats cat = new Gson().fromJson(jsonArray.getString(i), Cats.class);
                                cats.add(cat);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter exists only after a getData that returned items. Before
                        // that, appended items sit in cats until setAdapter3 next runs.
                        if (cats_recyclerview != null) {
                            cats_recyclerview.notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each branch records which drop-down was clicked in qubie, then opens its popup at once
        // if options are loaded. Otherwise it fetches them and lets getSpaceData's onNext open the
        // popup.
        switch (v.getId()) {
            case R.id.allclass:
                qubie = "1";
                if (spase.size() <= 0) {
                    getSpaceData();
                } else
                    setPopupwindow();
                break;
            case R.id.allstyle:
                qubie = "2";
                if (type.size() <= 0) {
                    getSpaceData();
                } else
                    setPopupwindow2();
                break;
        }
    }

    /**
     * popwindow
     */
    public void setPopupwindow() {
        // Popup background of nearly transparent white (alpha 0x0b of 0xff).
        ColorDrawable colorDrawable = new ColorDrawable(0x0bffffff);
        //加载弹出框的布局

        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        // A new popup is built on every call. It closes through the dismiss text, a touch outside
        // it, or picking an item.
        FixNPopWindow popupwindow = new FixNPopWindow();
        popupwindow.setContentView(popupView);
        popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击事件
        TextView dismiss = (TextView) popupView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        RecyclerView space_recycler = (RecyclerView) popupView.findViewById(R.id.space_recycler);
        // Options are laid out four per row.
        StaggeredGridLayoutManager serviceLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        space_recycler.setLayoutManager(serviceLayoutManager);
        // The adapter shows spase itself, so a clicked position is also the index into spase_id.
        AddressAdapter text_adapter = new AddressAdapter(getActivity(), spase);
        text_adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The "全部分类" label clears the category filter. Any other position looks up its id
                // at the same index, for example position 1 in the example above gives cat "7".
                if (spase.get(postion).equals("全部分类")) {
                    cat = "";
                } else {
                    cat = spase_id.get(postion);
                }
                // The page is reset before reloading so the new filter starts from its first page;
                // the current style filter catid is kept and sent along with it.
                page = 1;
                getData();
                popupwindow.dismiss();
                // The drop-down label shows the chosen name, including the "all" entry.
                allclass_tv.setText(spase.get(postion));
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxes) {

            }
        });
        space_recycler.setAdapter(text_adapter);
        popupwindow.setTouchable(true);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(colorDrawable);
        // The popup opens just below the category drop-down.
        popupwindow.showAsDropDown(allclass);


    }

    /**
     * popwindow
     */
    public void setPopupwindow2() {
        // Works like setPopupwindow but over the style lists type and type_id. It writes catid,
        // which is sent as "type", keeps the current category cat, and opens below allstyle.
        ColorDrawable colorDrawable = new ColorDrawable(0x0bffffff);
        //加载弹出框的布局

        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        FixNPopWindow popupwindow = new FixNPopWindow();
        popupwindow.setContentView(popupView);
        popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击事件
        TextView dismiss = (TextView) popupView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        RecyclerView space_recycler = (RecyclerView) popupView.findViewById(R.id.space_recycler);
        StaggeredGridLayoutManager serviceLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        space_recycler.setLayoutManager(serviceLayoutManager);
        AddressAdapter text_adapter = new AddressAdapter(getActivity(), type);
        text_adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // "全部风格" clears the style filter; any other position takes the id at the same
                // index in type_id.
                if (type.get(postion).equals("全部风格")) {
                    catid = "";
                } else {
                    catid = type_id.get(postion);
                }
                // As with categories, a new style choice reloads from page 1 through getData with
                // both filters applied.
                page = 1;
                getData();
                popupwindow.dismiss();
                // The style drop-down label is updated to the picked name after the reload has
                // been started.
                allstyle_tv.setText(type.get(postion));
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxes) {

            }
        });
        space_recycler.setAdapter(text_adapter);
        popupwindow.setTouchable(true);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(colorDrawable);
        // The popup opens just below the style drop-down.
        popupwindow.showAsDropDown(allstyle);


    }
}
