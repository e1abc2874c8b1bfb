/*
 * Shows one list of cases for the id in the fragment arguments, loaded page by page from the
 * getStylist endpoint into a single-column staggered RecyclerView inside a SmartRefreshLayout.
 * initview wires the pull-to-refresh and load-more listeners, builds the adapter over an empty
 * list and requests page 1. A refresh sets page to 1 and getData replaces the adapter's contents,
 * while a load-more raises page and toload appends one page. Both paths share the page counter and
 * the data2 list, and both hand their parsed result to setAdapter, which picks replace or append
 * from the current page value.
 */
package com.example.tz.tuozhe.Activity.CS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Adapter.BaseFragment;
import com.example.tz.tuozhe.Adapter.Case_Recyclerview;
import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecycleViewFragment extends BaseFragment {
    private static final int STYLIST = 1;
    private static final int STYLIST_LOSE = 2;
    private static final int STYLIST_LOAD = 3;
    private SmartRefreshLayout toload;
    private RecyclerView mRecycleView;
    private List< String>image = new ArrayList<>();
    private List< String > title = new ArrayList<>();
    private List< String > id = new ArrayList<>();
    private SharedPreferences data;
    private Case_Recyclerview adapter;
    /**
     * 1-based page number sent with every request. Refresh resets it to 1, and load-more raises it
     * before requesting and lowers it again in onError. So if page 3 fails, the next load-more
     * asks for page 3 again.
     */
    private int page = 1;
    /**
     * Holds the entries of the most recent response. getData refills this same list object in
     * place, while toload swaps in a fresh list for each page.
     */
    private List<CaseBean.DataEntity> data2 = new ArrayList<>();
    /**
     * Read from the "id" argument. newInstance supplies an empty Bundle, so this stays null unless
     * a caller puts that key into the arguments.
     */
    private String uid;

    public static RecycleViewFragment newInstance() {
        RecycleViewFragment fragment = new RecycleViewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycle_view_new, container, false);
    //上拉加载下拉刷新
    initview(view);
    return view;
}

    private void initview(View view) {
        // The "DATA" preferences supply the token that both requests send; a missing token is sent
        // as an empty string.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        mRecycleView= (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Arguments are read only while the fragment is attached; otherwise uid keeps its previous
        // value.
        if(isAdded()){
            Bundle arguments = getArguments();
            uid =arguments.getString("id");
        }


        toload =view.findViewById(R.id.toload);
        //启用刷新控件
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        //刷新样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context , RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black,R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //加载样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context , RefreshLayout layout ) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //下拉监听
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page, which also makes setAdapter replace
                // rather than append.
                page=1;
                getData();
            }
        });
        //上拉监听
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so toload sends the next page number.
                page++;
                toload();
            }
        });
        // The adapter is created first over the still empty data2, so the first response goes
        // through the replace branch of setAdapter.
        setAdapter();
        getData();

    }

    /**
     * The first call builds the layout manager and adapter. Later calls pass data2 to the adapter,
     * replacing its contents when page is 1 and appending otherwise. For example, after a refresh
     * page is 1, so setData runs; after one load-more page is 2, so addData runs.
     */
    private void setAdapter() {
        if(adapter==null){
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecycleView.setLayoutManager(layoutManager);//设置布局管理器
            adapter=new Case_Recyclerview(getActivity(),data2);//创建自定义适配器，并传递过去数据
            mRecycleView.setAdapter(adapter);//调用适配器
        }
        else{
            if(page==1){
                adapter.setData(data2);
            }else {
                adapter.addData(data2);
            }
        }
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("id",uid);
        Observable<JsonObject> all_case = appService.getStylist(map);
        // subscribeOn runs the request on the IO scheduler and observeOn delivers the callbacks on
        // the main thread, so they can touch views directly.
        all_case.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh only stops the header animation; the list keeps what it
                        // showed before.
                        toload.finishRefresh();
                    }
                    @Override
                    public void onNext(JsonObject s) {
                        // The list is cleared in place before parsing. Entries parsed before a
                        // JSONException are kept and still passed to setAdapter.
                        data2.clear();
                        try {
                            // Expected shape: a "data" object holding a "case" array. Each element
                            // is turned back into a string and mapped by Gson onto
                            // CaseBean.DataEntity.
                            JSONObject jsonObject=new JSONObject(s.toString());
                            JSONObject jsonObject1=jsonObject.getJSONObject("data");
                            JSONArray jsonArray=jsonObject1.getJSONArray("case");
                            for (int i=0;i<jsonArray.length();i++){
                                CaseBean.DataEntity dataEntity
                                        = new Gson().fromJson(jsonArray.getString(i), CaseBean.DataEntity.class);
                                data2.add(dataEntity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }
    @SuppressLint("LongLogTag")
    private void toload(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("id",uid);
        Observable<JsonObject> all_case = appService.getStylist(map);
        all_case.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        page--;
                        toload.finishLoadmore();
                    }
                    @Override
                    public void onNext(JsonObject s) {
                        // A new list for this page only: the adapter may hold the old one, and
                        // addData appends this one to it.
                        data2 = new ArrayList<>();
                        try {
                            JSONObject jsonObject=new JSONObject(s.toString());
                            JSONObject jsonObject1=jsonObject.getJSONObject("data");
                            JSONArray jsonArray=jsonObject1.getJSONArray("case");
                            for (int i=0;i<jsonArray.length();i++){
                                CaseBean.DataEntity dataEntity
                                        = new Gson().fromJson(jsonArray.getString(i), CaseBean.DataEntity.class);
                                data2.add(dataEntity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // onLoadmore raised page above 1, so setAdapter appends this page's
                        // entries through addData.
                        setAdapter();
                        toload.finishLoadmore();
                    }
                });
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注意调用父类方法
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Supplies the title that BaseFragment declares; here it is a fixed string.
     */
    @Override
    public String getTitle() {
        return "作品";
    }
}
