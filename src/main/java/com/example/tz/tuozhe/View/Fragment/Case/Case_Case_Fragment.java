/*
 * Shows a two-column staggered list of cases, fetched page by page from the app service and
 * filtered by a category and a style chosen from drop-down popups. getData loads page one and
 * rebuilds the adapter, toload appends later pages, and getSpaceData fills the paired name and id
 * lists that both popups read. The fields page, cat and catid are shared by every list request, so
 * a refresh or a filter choice resets page to 1 before calling getData. The qubie field links a
 * filter tap to getSpaceData, so a popup can still open once the names arrive if they were not
 * loaded yet.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Address.AddressAdapter;
import com.example.tz.tuozhe.Adapter.Case_case_Recyclerview;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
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

/**
 * Implements the click listener itself, so both filter rows route their taps to onClick.
 */
public class Case_Case_Fragment extends Fragment implements View.OnClickListener {
    private RecyclerView recycler_three;
    private Case_case_Recyclerview casecaseRecyclerview;
    private SmartRefreshLayout smartrefreshlayput;
    /**
     * Holds the login token that every request sends; a missing token is sent as an empty string.
     */
    private SharedPreferences data;
    private TextView allclass_tv, allstyle_tv;
    //全部分类
    private List<String> spase = new ArrayList<>();
    //全部风格
    private List<String> type = new ArrayList<>();
    //分类id
    private List<String> spase_id = new ArrayList<>();
    //风格id
    private List<String> type_id = new ArrayList<>();

    private LinearLayout ll_box;
    //全部分类
    private RelativeLayout allclass;
    //全部风格
    private RelativeLayout allstyle;
    //缺省图
    private RelativeLayout queshen;

    //图片
    private List<String> image_recycler = new ArrayList<>();
    //标题
    private List<String> title_recycler = new ArrayList<>();
    //案例id
    private List<String> id = new ArrayList<>();

    /**
     * Category id sent as the cat parameter; empty means no category filter, which is what the
     * all-categories entry sets.
     */
    private String cat = "";
    /**
     * Style id sent as catid2; empty means all styles. It is kept when the category changes, and
     * cat is kept when the style changes, so both filters apply together.
     */
    private String catid = "";

    /**
     * Page number of the last list request. Refresh and filter picks set it to 1, load more raises
     * it first, and a failed load more steps it back, so after page 2 fails the next pull asks for
     * page 2 again.
     */
    private int page = 1;
    /**
     * Which popup a filter tap asked for: empty until a tap, 1 for categories, 2 for styles.
     * getSpaceData reads it to open that popup after loading.
     */
    private String qubie = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_case, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        allclass = view.findViewById(R.id.allclass);
        ll_box = view.findViewById(R.id.ll_box);
        allstyle = view.findViewById(R.id.allstyle);
        recycler_three = view.findViewById(R.id.recycler_three);
        smartrefreshlayput = view.findViewById(R.id.toload);
        allclass_tv = view.findViewById(R.id.allclass_tv);
        allstyle_tv = view.findViewById(R.id.allstyle_tv);
        queshen = view.findViewById(R.id.queshen);

        allclass.setOnClickListener(this);
        allstyle.setOnClickListener(this);

        //全局设置默认的 Header
        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);
        // These creators are set statically on SmartRefreshLayout, so they choose the header and
        // footer style for the whole app rather than for this layout alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置（优先级最低）
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        //全局设置默认的 Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts at the first page, and getData replaces the list rather
                // than adding to it.
                page = 1;
                getData();
            }
        });

        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request so that toload sends the next page number.
                page++;
                toload();
            }
        });
        // The list and the filter names load in parallel and neither call waits for the other;
        // with qubie still empty, the names load without opening a popup.
        getData();
        getSpaceData();
    }

    /**
     * 瀑布流
     */
    private void setAdapter3() {
        // Called only from getData, after the first page is in the lists, so each first page gets
        // a new adapter built over the current lists.
        StaggeredGridLayoutManager st = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(st);
        casecaseRecyclerview = new Case_case_Recyclerview(getActivity(), image_recycler, title_recycler, id);
        recycler_three.setAdapter(casecaseRecyclerview);
    }

    /**
     * 获取分类
     */
    private void getSpaceData() {
        ApiRet appServices = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        // Network work runs on the io scheduler and results are delivered on the main thread, so
        // the callbacks can change views and fields directly.
        appServices.getCaseType(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // A failed load leaves the lists as they were; while they are empty, the next filter
            // tap calls this method again.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Both lists are rebuilt from scratch, each starting with its all entry whose id
                // is empty, so the name and id lists stay index-aligned. For example, one entry of
                // type 1 with catid 7 gives spase_id ["", "7"], and tapping position 1 in the
                // category popup sets cat to 7.
                spase.clear();
                type.clear();

                spase_id.clear();
                type_id.clear();
                spase.add("全部分类");
                type.add("全部风格");

                spase_id.add("");
                type_id.add("");
                try {
                    JSONObject j1 = new JSONObject(jsonObject.toString());
                    JSONArray array = j1.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j2 = array.getJSONObject(i);
                        // Type 1 entries are categories and type 2 entries are styles; any other
                        // type is skipped.
                        if (j2.getString("type").equals("1")) {
                            spase.add(j2.getString("catname"));
                            spase_id.add(j2.getString("catid"));
                        } else if (j2.getString("type").equals("2")) {
                            type.add(j2.getString("catname"));
                            type_id.add(j2.getString("catid"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After a response both lists hold at least their all entry, so the popup that the
                // last tap asked for opens here.
                if (!qubie.equals("")) {
                    if (qubie.equals("1")) {
                        if (spase.size() > 0) {
                            setPopupwindow();
                        } else {
                            return;
                        }
                    } else if (qubie.equals("2")) {
                        if (type.size() > 0) {
                            setPopupwindow2();
                        } else {
                            return;
                        }
                    }
                }
            }
        });

    }

    /**
     * 获取列表
     */
    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // cat and catid2 carry the current filters; with no filter chosen they are sent as empty
        // ids.
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        map.put("type", "1");
        map.put("cat", cat);
        map.put("catid2", catid);
        appService.getHomeList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only the refresh animation is stopped; the list shown before stays in place.
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The first page replaces everything, so the old items are cleared before parsing.
                image_recycler.clear();
                title_recycler.clear();
                id.clear();
                try {
                    JSONObject j1 = new JSONObject(jsonObject.toString());
                    JSONArray array = j1.getJSONArray("data");
                    // An empty first page shows the placeholder view, ends the refresh and hides
                    // the refresh layout. After that, pull to refresh can no longer be reached
                    // until a filter change brings back data.
                    if (array.length() > 0) {
                        queshen.setVisibility(View.GONE);
                        smartrefreshlayput.setVisibility(View.VISIBLE);
                    } else {
                        if (array.length() <= 0) {
                            queshen.setVisibility(View.VISIBLE);
                            smartrefreshlayput.finishRefresh();
                            smartrefreshlayput.setVisibility(View.GONE);
                            return;
                        }
                    }

                    // The three lists grow together, one logo, title and id per item, so position
                    // i in each list describes the same case.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j2 = array.getJSONObject(i);
                        image_recycler.add(j2.getString("logo"));
                        title_recycler.add(j2.getString("title"));
                        id.add(j2.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This also runs after a JSONException, so the refresh always ends and the adapter
                // is rebuilt from whatever was parsed before the error.
                smartrefreshlayput.finishRefresh();
                setAdapter3();
            }
        });
    }

    /**
     * Loads the page held in page and appends its items after those already listed; unlike
     * getData, it neither clears the lists nor shows the placeholder for an empty page.
     */
    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        map.put("type", "1");
        map.put("cat", cat);
        map.put("catid2", catid);
        appService.getHomeList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment made before the call, so the same page is requested next
                // time.
                page--;
                smartrefreshlayput.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // New items are added to the lists the adapter already holds, and the adapter is
                // told of the change once they are in.
                try {
                    JSONObject j1 = new JSONObject(jsonObject.toString());
                    JSONArray array = j1.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j2 = array.getJSONObject(i);
                        image_recycler.add(j2.getString("logo"));
                        title_recycler.add(j2.getString("title"));
                        id.add(j2.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is still null when no first page has been shown yet, for example
                // after an empty first page returned early from getData.
                if (casecaseRecyclerview != null) {
                    casecaseRecyclerview.notifyDataSetChanged();
                }
                smartrefreshlayput.finishLoadmore();

            }
        });

    }

    @Override
    public void onClick(View view) {
        // A tap opens its popup at once when the names are loaded. Otherwise it records the wanted
        // popup in qubie and fetches the names, and getSpaceData opens that popup when they
        // arrive.
        switch (view.getId()) {
            //分类
            case R.id.allclass:
                qubie = "1";
                if (spase.size() > 0) {
                    setPopupwindow();
                } else {
                    getSpaceData();
                }
                break;
            //风格
            case R.id.allstyle:
                qubie = "2";
                if (type.size() > 0) {
                    setPopupwindow2();
                } else {
                    getSpaceData();
                }
                break;
        }
    }

    /**
     * 分类
     */
    public void setPopupwindow() {
        // Builds a new popup from the space_recycler layout on each call, lists the category names
        // four per row, and shows the popup below ll_box.
        ColorDrawable backgroundNormal = new ColorDrawable(0x0bffffff);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        final FixNPopWindow popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(view);
        // 设置宽和高
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dismiss = view.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });

        RecyclerView recycler = view.findViewById(R.id.space_recycler);
        StaggeredGridLayoutManager st = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(st);
        AddressAdapter addressadapter = new AddressAdapter(getActivity(), spase);
        addressadapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The all entry clears the category filter; any other entry uses the id at the
                // same position in spase_id.
                if (spase.get(position).equals("全部分类")) {
                    cat = "";
                } else {
                    cat = spase_id.get(position);
                }
                // A new filter restarts the list from page 1, and getData replaces the items; the
                // label is then set to the chosen name.
                page = 1;
                getData();
                popupWindow1.dismiss();
                allclass_tv.setText(spase.get(position));
            }

            @Override
            public void onItemClick(View v, int i, List<CheckBox> checkBoxes) {

            }
        });
        recycler.setAdapter(addressadapter);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(backgroundNormal);
        popupWindow1.showAsDropDown(ll_box);
    }


    /**
     * 风格
     */
    public void setPopupwindow2() {
        // Works the same as setPopupwindow, but over the style lists: a pick sets catid instead of
        // cat and updates the style label.
        ColorDrawable backgroundNormal = new ColorDrawable(0x0bffffff);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        final FixNPopWindow popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(view);
        // 设置宽和高
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView dismiss = view.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });

        RecyclerView recycler = view.findViewById(R.id.space_recycler);
        StaggeredGridLayoutManager st = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(st);
        AddressAdapter addressadapter = new AddressAdapter(getActivity(), type);
        addressadapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The all entry clears the style filter; any other entry takes the id at the same
                // position in type_id.
                if (type.get(position).equals("全部风格")) {
                    catid = "";
                } else {
                    catid = type_id.get(position);
                }
                page = 1;
                getData();
                popupWindow1.dismiss();
                allstyle_tv.setText(type.get(position));

            }

            @Override
            public void onItemClick(View v, int i, List<CheckBox> checkBoxes) {

            }
        });
        recycler.setAdapter(addressadapter);

        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);

        popupWindow1.setBackgroundDrawable(backgroundNormal);
        popupWindow1.showAsDropDown(ll_box);
    }
}
