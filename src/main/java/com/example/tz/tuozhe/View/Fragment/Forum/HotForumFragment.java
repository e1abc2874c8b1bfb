/*
 * Shows a pull-to-refresh, load-more list of forum posts fetched with request type "1", and opens
 * a post's detail screen when an item is clicked. initview wires the refresh layout and starts the
 * first load. getData fetches the page held in page, clears and refills the shared lists, and
 * builds a new adapter over them. toload appends the next page's list entries to those same lists
 * and notifies the adapter. The lists are the state the adapter reads, and they change only inside
 * request callbacks delivered on the main thread.
 */
package com.example.tz.tuozhe.View.Fragment.Forum;

import android.content.Context;
import android.content.Intent;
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

public class HotForumFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayput;
    private RecyclerView recycler_three;
    private ForumHotAdapter hot_adapter;

    /**
     * These lists run in parallel by entry. message_text, name, time, comment_count, see_count,
     * collect_count and image_list get one element per list entry, while top_text holds only
     * pinned titles. item_id takes the pinned ids first and then the list ids. For example, with 2
     * pinned entries, the list entry at message_text index 0 has its id at item_id index 2.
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
     * Points to the image list of the entry being parsed. A new list is made for every entry, so
     * each element of image_list is a separate list.
     */
    private List<String> logo;
    private RelativeLayout queshen;
    /**
     * Page number sent with each request. It starts at 1, refresh resets it to 1, and each
     * load-more raises it by one.
     */
    private int page=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotforumfragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        smartrefreshlayput = view.findViewById(R.id.smartrefreshlayput);
        recycler_three = view.findViewById(R.id.recycler_three);
        queshen = view.findViewById(R.id.queshen);

        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);

        // Both creators are registered through static methods on SmartRefreshLayout, not on this
        // instance. The header creator also sets black and white as primary colors on the layout
        // it is building for.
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
                // Resetting to 1 before getData means the cleared lists are refilled from the
                // first page.
                page=1;
               getData();
            }
        });

        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                 // The page is raised before the request so toload asks for the next page.
                 // toload's onError lowers it again.
                 page=page+1;
                 toload();
            }
        });
        // The first load uses the current page value, which is 1 on a newly created fragment.
        getData();
    }

    private void setAdapter() {//设置适配器
        // One span with vertical orientation gives a single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(layoutManager);
        // The adapter receives the current page and the same list objects. Entries that toload
        // appends later therefore appear after notifyDataSetChanged, without a new adapter.
        hot_adapter = new ForumHotAdapter(getActivity(), page, top_text, item_id, message_text, image_list, name, time, comment_count, see_count, collect_count);
        recycler_three.setAdapter(hot_adapter);
        hot_adapter.setOnclickItem(new ForumItem() {
            @Override
            public void onClick(String id) {
                //跳转详情页
                Intent intent=new Intent(getActivity(), ForumXQActivity.class);
                // The id string handed back by the adapter is passed under the "id" extra to
                // ForumXQActivity.
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Builds the request map from the package version, type "1" and the current page, and
     * subscribes to getForumData. Only onNext and onError do work.
     */
    private void getData(){//初始化和刷新获取数据
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();//传递map形参
        params.put("version", Version.PackageName(getActivity()));
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        // subscribeOn runs the request on the io scheduler, and observeOn delivers callbacks on
        // the Android main thread. The main thread is needed because the callbacks touch views and
        // the adapter's lists.
        appService.getForumData(params)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This callback is shared by the first load and refresh. In those cases
                        // page is 1 here and stays so; only the refresh header is finished.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // Clearing before parsing makes a response replace the old entries rather
                        // than add to them. If parsing then fails partway, the lists hold only
                        // what was read before the failure.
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
                            // The Gson object is parsed again through its string form into
                            // org.json. A missing "data", "top" or "lists" key throws a
                            // JSONException into the catch below.
                            JSONObject jsonObject = new JSONObject(result.toString());
                            jsonObject = jsonObject.getJSONObject("data");
                            JSONArray top = jsonObject.getJSONArray("top"); //置顶
                            JSONArray list =jsonObject.getJSONArray("lists");//列表
                            // With at least one pinned or list entry, the empty-state view is
                            // hidden. With neither, the refresh is finished, the whole refresh
                            // layout is hidden and no adapter is set. Because the layout is gone,
                            // the user cannot pull to retry.
                            if (top.length()>0 || list.length()>0){
                                queshen.setVisibility(View.GONE);
                            }else {
                                if (top.length()<=0 && list.length()<=0){
                                    smartrefreshlayput.finishRefresh();
                                    smartrefreshlayput.setVisibility(View.GONE);
                                    return ;
                                }
                            }
                            // Only title and id are read from pinned entries, so they add nothing
                            // to the per-entry detail lists.
                            for (int tt=0;tt<top.length();tt++){
                                JSONObject result_top=top.getJSONObject(tt);
                                top_text.add(result_top.getString("title"));
                                item_id.add(result_top.getString("id"));
                            }
                            for (int ll=0;ll<list.length();ll++){
                                JSONObject result_list=list.getJSONObject(ll);
                                // A new list per entry keeps each entry's images apart; reusing
                                // one list would share it across every entry.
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
                            // After a JSONException the trace is printed, and the code below still
                            // finishes the refresh and builds the adapter over whatever was
                            // parsed.
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        // Every successful non-empty response, whether from the first load or a
                        // refresh, replaces the adapter with a new one.
                        setAdapter();
                    }
                });
    }
    /**
     * Appends the next page of list entries. Pinned entries are not read here. It adds to the same
     * list objects the adapter holds, then notifies the adapter.
     */
    private void toload(){//加载更多调用的方法
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();//传递map形参
        params.put("version", Version.PackageName(getActivity()));
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        appService.getForumData(params)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so the failed page is requested
                        // again. At page 2, load-more sends 3; if that fails, page returns to 2
                        // and the next pull asks for 3 again.
                        page=page-1;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // Nothing is cleared here, so each response is appended after the existing
                        // entries.
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            jsonObject = jsonObject.getJSONObject("data");
                            JSONArray list =jsonObject.getJSONArray("lists");
                            // Uses the same field mapping as the list loop in getData. An empty
                            // "lists" array appends nothing, and page stays at its raised value.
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
                        // hot_adapter is still null when getData has not reached setAdapter, after
                        // a failed or empty first load. In that case the appended entries stay in
                        // the lists and nothing shows them.
                        if (hot_adapter != null) {
                            hot_adapter.notifyDataSetChanged();
                        }
                        // The load-more footer is finished on every onNext, whether parsing
                        // succeeded or not.
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }
}
