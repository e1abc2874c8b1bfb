/*
 * Shows the user's collected cases as a paged, pull-to-refresh list built from CaseBean responses.
 * getData and toload each fetch one page into data2 and hand it to setAdapter. setAdapter creates
 * the adapter once, and after that it replaces the adapter's rows on page 1 and appends them for
 * later pages. Refresh resets the shared page counter to 1, while load-more increments it before
 * the request and decrements it on failure. The onStart flag in the "isShua" preferences reloads
 * page 1 when it reads "1", and each setAdapter call resets it to "0".
 */
package com.example.tz.tuozhe.View.Fragment.MyCollect;

import android.annotation.SuppressLint;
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

import com.example.tz.tuozhe.Adapter.Collect_Case_Adapter;
import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaseFragment extends Fragment {
    /**
     * Holds only the most recently received page, and setAdapter decides whether it replaces or
     * extends what the adapter shows.
     */
    private List<CaseBean.DataEntity> data2;
    private SharedPreferences data;
    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerView;
    private SmartRefreshLayout toload;
    private RelativeLayout queshen;
    private int page = 1;
    /**
     * Stays null until the first page is delivered, and setAdapter uses that to decide whether to
     * set up the RecyclerView.
     */
    Collect_Case_Adapter adapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collect_case, null);
        initview(v);
        return v;
    }

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("isShua", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        toload = (SmartRefreshLayout) view.findViewById(R.id.toload);
        queshen = (RelativeLayout) view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //指定为经典Header
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });


        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //刷新下拉
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, which makes setAdapter replace the rows instead of
                // appending them.
                page = 1;
                getData();
            }
        });
        //刷新上拉

        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request, and toload's onError undoes it on failure so the
                // same page is retried.
                page++;
                toload();
            }
        });
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        String isdatawen = sharedPreferences.getString("isdatawen", "");
        // A value of "1" reloads from page 1, and any other or missing value leaves the list as it
        // is.
        if (!isdatawen.isEmpty() && isdatawen.equals("1")){
            page = 1 ;
            getData();
        }
    }

    private void setAdapter() {
        //表格布局 vertical
        if (adapter == null) {
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            // 设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            adapter = new Collect_Case_Adapter(getActivity(), data2);
            recyclerView.setAdapter(adapter);
        } else {
            // Page 1 means a full reload, so it replaces the rows, and any higher page is
            // appended. Example: after two load-mores page is 3 and addData is used; a refresh
            // sets page back to 1 and setData is used.
            if (page == 1) {
                adapter.setData(data2);
            } else {
                adapter.addData(data2);
            }

        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isdatawen", "0");
        edit.commit();
    }
    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("version", Version.PackageName(getActivity()));
        stringStringMap.put("token", data.getString("token", ""));
        stringStringMap.put("page", String.valueOf(page));
        // Type "1" selects this list, while ArticleFragment sends "2".
        stringStringMap.put("type", "1");
        Observable<CaseBean> collectList = appService.getCollectListBean(stringStringMap);
        // The request runs on the IO scheduler and the callbacks run on the main thread, where the
        // views are changed.
        collectList.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh spinner stops, and the adapter keeps its
                        // current rows.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(CaseBean response) {
                        data2 = response.getData();

                        // An empty page shows the placeholder and returns before setAdapter, so
                        // the adapter and the reload flag stay untouched.
                        if (data2.size() > 0) {
                            queshen.setVisibility(View.GONE);
                            toload.setVisibility(View.VISIBLE);

                        } else if (data2.size() <= 0) {
                            toload.setVisibility(View.GONE);
                            queshen.setVisibility(View.VISIBLE);
                            return;
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    @SuppressLint("LongLogTag")
    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("version", Version.PackageName(getActivity()));
        stringStringMap.put("token", data.getString("token", ""));
        stringStringMap.put("page", String.valueOf(page));
        stringStringMap.put("type", "1");
        Observable<CaseBean> collectList = appService.getCollectListBean(stringStringMap);
        collectList.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made in onLoadmore, so the failed page is requested
                        // again next time.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(CaseBean response) {
                        data2 = response.getData();
                        // Unlike getData, there is no empty check here, so an empty later page
                        // still reaches setAdapter and is appended as nothing.
                        setAdapter();
                        toload.finishLoadmore();
                    }
                });
    }
}
