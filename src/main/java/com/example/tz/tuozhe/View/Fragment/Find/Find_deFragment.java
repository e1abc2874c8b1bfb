/*
 * Shows designer search results as a single-column list, for the keyword in the fragment
 * arguments, sent with type "4". getData() clears nine parallel lists, fills them from page `page`
 * and builds a new adapter over them. toload() appends the next page to the same lists and
 * notifies that adapter. Two of the lists hold one inner list per designer, with that designer's
 * case logos and case ids. The page counter, the lists and the stored token are shared by both
 * paths, and a failed load-more steps the counter back.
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

import com.example.tz.tuozhe.Adapter.Stylist.FindStylistlistAdapter;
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

public class Find_deFragment extends Fragment {
    /**
     * Private "DATA" preferences, read for the "token" string; it is sent with each request and
     * also passed to the adapter.
     */
    private SharedPreferences data;
    private RecyclerView dynamic_recycler;
    private FindStylistlistAdapter adapter;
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
    /**
     * Search text from the "key" argument; sent unchanged with each request and checked for
     * emptiness before the first load.
     */
    private String keyword;
    /** 列表 */
    private List<String> uid = new ArrayList<>();
    /**
     * Parallel lists: index i in every list, including the nested image and html_id, belongs to
     * the same designer, so each item adds to all nine.
     */
    private List<String> head_image = new ArrayList<>();
    private List<String> nick_name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> price = new ArrayList<>();
    /**
     * One inner list of case logo strings per designer, built fresh for each item so designers do
     * not share a list.
     */
    private List<List> image = new ArrayList<>();
    private List<String> space_name = new ArrayList<>();
    private List<String> follows = new ArrayList<>();
    /**
     * One inner list of case ids per designer, in the same order as that designer's logos in
     * image.
     */
    private List<List> html_id = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.find_de_fragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Read before any request, since both request paths and setAdapter() take the token from
        // it.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        if (isAdded()){
            // getArguments() must carry a "key" string. The isEmpty() check below uses keyword
            // whether or not this branch ran.
            keyword = getArguments().getString("key");
        }
        dynamic_recycler = view.findViewById(R.id.recyclerview);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
        // Refresh and load-more are both enabled; the listeners below choose getData() or
        // toload().
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        //设置全局默认样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        // Both default creators are static, so they replace the header and footer factory for
        // every SmartRefreshLayout in the process, and are set again on each view creation.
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
                // A refresh restarts at page 1 because getData() replaces the list contents.
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; onError in toload() rolls it back, so a failed page
                // 2 returns to 1 and is asked for again on the next pull.
                page+=1;
                toload();
            }
        });
        // An empty keyword skips the first request, leaving the list blank until a refresh.
        if (!keyword.isEmpty()){
            getData();
        }
    }

    /**
     * Creates a new single-column staggered layout and adapter each call; the adapter gets the
     * field lists themselves, so later appends reach it.
     */
    private void setAdapter() {
        //设置瀑布流布局
        StaggeredGridLayoutManager mgr=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(mgr);
        //将数据传入适配器
        adapter = new FindStylistlistAdapter(getActivity(),uid,head_image,nick_name,address,price,
                image,space_name,follows,html_id,data.getString("token",""));
        // Setting a new adapter resets the scroll position to the top.
        dynamic_recycler.setAdapter(adapter);
    }

    /**
     * Replaces all nine lists with page `page` and rebuilds the adapter; used for the first load
     * and each refresh.
     */
    private void getData() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token",""));
        map.put("page",String.valueOf(page));
        // Type "4" selects designer results from the shared getFind endpoint; the video fragment
        // sends "3".
        map.put("type","4");
        map.put("keyword",keyword);
        // Work is subscribed on the io scheduler and observed on the main thread, so the callbacks
        // can change views and the adapter's lists.
        get.getFind(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh animation is stopped; earlier results stay in place.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        {
                            // All nine lists are cleared together so their indexes stay aligned.
                            uid.clear();
                            head_image.clear();
                            nick_name.clear();
                            address.clear();
                            price.clear();
                            image.clear();
                            space_name.clear();
                            follows.clear();
                            html_id.clear();
                            try {
                                // Reparsed from the Gson object's string into org.json; a missing
                                // "data" array throws and is caught below.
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
                                // A missing key on any designer or case throws midway, so earlier
                                // designers are kept and the current one may be left in only some
                                // lists.
                                for (int i =0;i<array.length();i++){
                                    // Fresh inner lists per designer; reusing one list would make
                                    // every designer show the same cases.
                                    List<String> in = new ArrayList<>();
                                    List<String> id = new ArrayList<>();
                                    JSONObject object1 = array.getJSONObject(i);
                                    uid.add(object1.getString("uid"));
                                    head_image.add(object1.getString("avatar"));
                                    nick_name.add(object1.getString("nick_name"));
                                    String addr = object1.getString("address");
                                    // An address with a space keeps only the part from the first
                                    // space on, space included: "A B C" becomes " B C"; one
                                    // without a space is added whole.
                                    if (addr.contains(" ")){
                                        addr = addr.substring(addr.indexOf(" "));
                                        address.add(addr);
                                    }else{
                                        address.add(addr);
                                    }
                                    price.add(object1.getString("charge"));
                                    space_name.add(object1.getString("space"));
                                    follows.add(object1.getString("follows"));
                                    // Each designer's "case" array is flattened into two parallel
                                    // inner lists, logo and id at the same index; an empty array
                                    // gives two empty lists.
                                    JSONArray array1 = object1.getJSONArray("case");
                                    for (int j=0;j<array1.length();j++){
                                        JSONObject object2 = array1.getJSONObject(j);
                                        in.add(object2.getString("logo"));
                                        id.add(object2.getString("id"));
                                    }
                                    image.add(in);
                                    html_id.add(id);
                                }
                            } catch (JSONException e) {
                                // After a parse error, control falls through, so the refresh is
                                // finished and an adapter is built over whatever was added.
                                e.printStackTrace();
                            }
                            // Runs only when data had items, since the empty case returned
                            // earlier.
                            toload.finishRefresh();
                            setAdapter();
                        }
                    }
                });
    }

    /**
     * Appends page `page` to the nine lists without clearing; reached only from load-more after
     * the counter was increased.
     */
    private void toload() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","4");
        map.put("keyword",keyword);
        get.getFind(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increase made by the load-more listener, so the same page is
                        // asked for next time.
                        page-=1;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        {
                            try {
                                JSONObject object = new JSONObject(jsonObject.toString());
                                JSONArray array = object.getJSONArray("data");
                                // Same per-designer parsing as getData(), including the address
                                // trim and the nested case lists; an empty page adds nothing and
                                // leaves the counter advanced.
                                for (int i =0;i<array.length();i++){
                                    List<String> in = new ArrayList<>();
                                    List<String> id = new ArrayList<>();
                                    JSONObject object1 = array.getJSONObject(i);
                                    uid.add(object1.getString("uid"));
                                    head_image.add(object1.getString("avatar"));
                                    nick_name.add(object1.getString("nick_name"));
                                    String addr = object1.getString("address");
                                    if (addr.contains(" ")){
                                        addr = addr.substring(addr.indexOf(" "));
                                        address.add(addr);
                                    }else{
                                        address.add(addr);
                                    }
                                    price.add(object1.getString("charge"));
                                    space_name.add(object1.getString("space"));
                                    follows.add(object1.getString("follows"));
                                    JSONArray array1 = object1.getJSONArray("case");
                                    for (int j=0;j<array1.length();j++){
                                        JSONObject object2 = array1.getJSONObject(j);
                                        in.add(object2.getString("logo"));
                                        id.add(object2.getString("id"));
                                    }
                                    // Added after the case loop, so a designer's inner lists are
                                    // complete before they join image and html_id.
                                    image.add(in);
                                    html_id.add(id);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The adapter is not rebuilt here; it reads the shared lists and is
                            // told of the appended items.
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
