/*
 * Shows a pull-to-refresh, load-more list of forum posts fetched with request type "2", using the
 * same layout and ForumHotAdapter as the hot list. getData loads the current page into cleared
 * shared lists and rebuilds the adapter. toload appends the next page's list entries to those
 * lists and notifies the adapter. A string flag "isdata" in the "isShua" preferences adds a second
 * reload path: onStart calls getData when the flag reads "1", and each setAdapter stores "0". The
 * lists change only inside request callbacks delivered on the main thread.
 */
package com.example.tz.tuozhe.View.Fragment.Forum;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Activity.Forum.ForumItem;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Adapter.Forum.ForumHotAdapter;
import com.example.tz.tuozhe.Common.BaseFragment;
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

public class NewForumFragment extends BaseFragment {
    private SmartRefreshLayout smartrefreshlayput;
    private RecyclerView recycler_three;

    /**
     * These lists run in parallel by entry. The detail lists and image_list get one element per
     * list entry, and top_text gets only pinned titles. item_id holds pinned ids ahead of list
     * ids, so its indexes exceed those of the other lists by the pinned count. For example, with 3
     * pinned entries, message_text index 1 pairs with item_id index 4.
     */
    private List<String>  top_text=new ArrayList<>();
    private List<String> item_id=new ArrayList<>();
    private List<String>  message_text=new ArrayList<>();
    private List<List<String>>  image_list=new ArrayList<>();
    private  List<String> name=new ArrayList<>();
    private List<String> time=new ArrayList<>();
    private List<String>  comment_count=new ArrayList<>();
    private List<String>  see_count=new ArrayList<>();
    private List<String>  collect_count=new ArrayList<>();
    /**
     * Holds the image list of the entry being parsed. A new one is created per entry.
     */
    private List<String> logo;
    private SharedPreferences data;

    /**
     * Page number sent with each request. It is set to 1 by refresh and by the onStart reload, and
     * raised by one on each load-more.
     */
    private int page=1;
    private RelativeLayout queshen;
    private ForumHotAdapter adapter;
    /**
     * The "isShua" preferences hold the "isdata" reload flag, which onStart reads and setAdapter
     * writes.
     */
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the hot list, so the same view ids are found in initview.
        View view = inflater.inflate(R.layout.hotforumfragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data=getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        // Both preference files are opened in private mode through the host activity.
        sharedPreferences=getActivity().getSharedPreferences("isShua",Context.MODE_PRIVATE);
        smartrefreshlayput = view.findViewById(R.id.smartrefreshlayput);
        recycler_three = view.findViewById(R.id.recycler_three);
        queshen = view.findViewById(R.id.queshen);

        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);

        // Both creators are set through static methods on SmartRefreshLayout rather than on this
        // layout. The header one also sets black and white primary colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        }));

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
                // Refresh restarts from page 1, so getData's clear-and-refill replaces the list.
                page=1;
                getData();
            }
        });

        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before toload sends it. A failed load-more lowers it back.
                page=page+1;
                toload();
            }
        });
        // The first load uses page as it stands, which is 1 on a new fragment.
        getData();
    }

    private void setAdapter() {//设置适配器
        // One vertical span gives a single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(layoutManager);
        // A fresh adapter wraps the same list objects each time. Load-more appends to those lists
        // and then calls notify.
        adapter = new ForumHotAdapter(getActivity(), page, top_text, item_id, message_text, image_list, name, time, comment_count, see_count, collect_count);
        adapter.setOnclickItem(new ForumItem() {
            @Override
            public void onClick(String id) {
                //跳转详情页
                Intent intent=new Intent(getActivity(), ForumXQActivity.class);
                // The adapter reports the clicked entry's id, which is forwarded in the "id" extra
                // to ForumXQActivity.
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        recycler_three.setAdapter(adapter);
        // Storing "0" after each rebuild clears the reload request. commit writes synchronously,
        // so the value is stored before onNext returns.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isdata","0");
        edit.commit();
    }
    /**
     * onStart also runs after onCreateView on first display, so a stored "1" at that point causes
     * two getData calls: one from initview and one here. If a reload fails or returns no entries,
     * setAdapter is not reached, the flag stays "1", and the next onStart tries again.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A missing key reads as "", which does not trigger a reload.
        String isshuaxin = sharedPreferences.getString("isdata","");
        if (!isshuaxin.isEmpty() && isshuaxin.equals("1")){
            page=1;
            getData();
        }
    }

    /**
     * Builds the request map from the package version, type "2" and the current page, then
     * subscribes to getForumData. Only onNext and onError act.
     */
    private void getData(){//获取数据
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();//传递map形参
        params.put("version", Version.PackageName(getActivity()));
        params.put("type", "2");
        params.put("page", String.valueOf(page));
        // The request runs on the io scheduler, and results come back on the main thread, where
        // the views and the adapter's lists can be touched.
        appService.getForumData(params)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is shared with the first load and refresh. After a failure there,
                        // page stays 1; only the refresh header is finished.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // Clearing first makes this response replace the old entries. If parsing
                        // fails afterward, only the entries read before the failure remain.
                        top_text.clear();
                        item_id.clear();
                        message_text.clear();
                        name.clear();
                        time.clear();
                        comment_count.clear();
                        see_count.clear();
                        image_list.clear();
                        collect_count.clear();
                        try {
                            // The Gson result is reparsed from its string form as org.json. A
                            // missing "data", "top" or "lists" key raises a JSONException that the
                            // catch below handles.
                            JSONObject jsonObject = new JSONObject(result.toString());
                            jsonObject = jsonObject.getJSONObject("data");
                            JSONArray top = jsonObject.getJSONArray("top"); //置顶
                            JSONArray list =jsonObject.getJSONArray("lists");//列表
                            // Any pinned or list entry hides the empty-state view. If both are
                            // empty, the refresh is finished, the refresh layout is hidden and the
                            // method returns before setAdapter runs.
                            if (top.length()>0 || list.length()>0){
                                queshen.setVisibility(View.GONE);
                            }else {
                                if (top.length()<=0 && list.length()<=0){
                                    smartrefreshlayput.finishRefresh();
                                    smartrefreshlayput.setVisibility(View.GONE);
                                    return ;
                                }
                            }
                            // Pinned entries contribute only a title and an id, so the detail
                            // lists are filled by the list loop alone.
                            for (int tt=0;tt<top.length();tt++){
                                JSONObject result_top=top.getJSONObject(tt);
                                top_text.add(result_top.getString("title"));
                                item_id.add(result_top.getString("id"));
                            }
                            for (int ll=0;ll<list.length();ll++){
                                JSONObject result_list=list.getJSONObject(ll);
                                // Each entry gets its own image list. Reusing a single list would
                                // make every element of image_list the same object.
                                logo = new ArrayList<>();
                                item_id.add(result_list.getString("id"));
                                message_text.add(result_list.getString("title"));
                                name.add(result_list.getString("nick_name"));
                                time.add(result_list.getString("creattime"));
                                comment_count.add(result_list.getString("comment_count"));
                                see_count.add(result_list.getString("view_count"));
                                collect_count.add(result_list.getString("collect_count"));
                                JSONArray logo_array=result_list.getJSONArray("logo"); //图片
                                for (int logoo=0;logoo<logo_array.length();logoo++){
                                    String image=logo_array.getString(logoo);
                                    logo.add(image);
                                }
                                image_list.add(logo);
                            }
                        } catch (JSONException e) {
                            // After a JSONException the trace is printed, and the refresh is still
                            // finished and the adapter rebuilt over the partial lists.
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        // Besides rebuilding the adapter, this resets the "isdata" flag to "0".
                        setAdapter();
                    }
                });
    }
    /**
     * Appends the next page of list entries only, with no pinned entries. It changes the adapter's
     * lists directly and then notifies the adapter.
     */
    private void toload(){//加载更多调用的方法
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();//传递map形参
        params.put("version", Version.PackageName(getActivity()));
        params.put("type", "2");
        params.put("page", String.valueOf(page));
        appService.getForumData(params)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lowering the page lets the next load-more request the same page again.
                        // At page 4, load-more sends 5; if that fails, page goes back to 4 and the
                        // next pull asks for 5 again.
                        page=page-1;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // No lists are cleared, so these entries are appended after the existing
                        // ones.
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            jsonObject = jsonObject.getJSONObject("data");
                            JSONArray list =jsonObject.getJSONArray("lists");
                            // Same key-to-list mapping as getData's list loop. If "lists" is
                            // empty, nothing is appended while page keeps its raised value.
                            for (int ll=0;ll<list.length();ll++){
                                JSONObject result_list=list.getJSONObject(ll);
                                logo = new ArrayList<>();
                                item_id.add(result_list.getString("id"));
                                message_text.add(result_list.getString("title"));
                                name.add(result_list.getString("nick_name"));
                                time.add(result_list.getString("creattime"));
                                comment_count.add(result_list.getString("comment_count"));
                                see_count.add(result_list.getString("view_count"));
                                collect_count.add(result_list.getString("collect_count"));
                                JSONArray logo_array=result_list.getJSONArray("logo"); //图片
                                for (int logoo=0;logoo<logo_array.length();logoo++){
                                    String image=logo_array.getString(logoo);
                                    logo.add(image);
                                }
                                image_list.add(logo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // adapter is null until a getData response has reached setAdapter. Before
                        // that, appended entries sit in the lists without being shown.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The footer is finished on each onNext, including when parsing threw.
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }
}
