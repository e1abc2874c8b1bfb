/*
 * Shows the user's transaction records from getMingXi in a single-column list with pull-to-refresh
 * and load-more. The field page is shared between the two paths: a refresh sets it to 1, and
 * getData clears the four parallel lists, refills them and sets a new adapter. Load-more raises
 * page, and toload appends to the same lists, notifies the existing adapter and lowers page again
 * if the request fails. Both requests send the package version, the saved token and the page, and
 * read money, created_at, options and money_flag from each element of the data array.
 */
package com.example.tz.tuozhe.Activity.Gold;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.DetailRecyclerview_Adapter;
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

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView dynamic_recycler;
    /**
     * Page sent with each request: 1 after a refresh, raised by one before each load-more and
     * lowered again if that load fails, so a failed page 3 is retried as 3.
     */
    private int page=1;
    private SharedPreferences data;
    /**
     * money, time, type and money_flag are parallel lists where index i of each belongs to the
     * same record; they are only cleared or grown in place, never reassigned, and are passed to
     * the adapter in this order.
     */
    private List<String> money=new ArrayList<>();
    private List<String> time=new ArrayList<>();
    private List<String> type=new ArrayList<>();
    private List<String>money_flag=new ArrayList<>();
    private SmartRefreshLayout toload;
    private DetailRecyclerview_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        StatusBarCompat.setStatusBarColor(DetailActivity.this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview(){
        // The DATA preferences supply the token sent with both requests; a missing token is sent
        // as an empty string.
        data=getSharedPreferences("DATA",MODE_PRIVATE);
        dynamic_recycler=findViewById(R.id.recyclerview);
        toload=findViewById(R.id.toload);
        TextView title=findViewById(R.id.act_title);
        title.setText("交易明细");
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // Both factories are registered through static SmartRefreshLayout methods, so they are
        // process-wide defaults rather than settings of toload alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20f);

            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts over at page 1, discarding how far load-more had
                // reached.
                page=1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request so toload asks for the next page; with pages 1 and 2
                // loaded, this asks for page 3.
                page++;
                toload();
            }
        });
        // First load of page 1 when the screen opens; it also creates the first adapter.
        getData();
    }
    /**
     * Creates a new layout manager and adapter over the current lists on every call, so each
     * getData response that reaches onNext rebuilds the list view.
     */
    private void setAdapter(){
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);
        adapter=new DetailRecyclerview_Adapter(DetailActivity.this,money,time,type,money_flag);
      dynamic_recycler.setAdapter(adapter);
    }
    private void getData(){
        ApiRet appService=RetrofitUtils.getIntance().getAppService();
        Map<String,String>map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        // subscribeOn runs the request on the IO scheduler and observeOn delivers the callbacks on
        // the main thread, so the views and lists are touched only there.
        appService.getMingXi(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                         // A failed refresh only stops the spinner; the lists and adapter keep
                         // what they showed before.
                         toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // The old rows are dropped before parsing, so a response without a data
                        // array leaves the list empty rather than showing the previous page.
                        money.clear();
                        time.clear();
                        type.clear();
                        money_flag.clear();
                        try {
                            JSONObject object=new JSONObject(response.toString());
                            JSONArray data=object.getJSONArray("data");
                            // Every field of a record is read before any list grows, so a record
                            // that lacks one stops the loop with the four lists the same length.
                            for (int a=0;a<data.length();a++){
                                JSONObject object1=data.getJSONObject(a);
                                String money1=object1.getString("money"),time1=object1.getString("created_at"),
                                        type1=object1.getString("options"),flag=object1.getString("money_flag");
                               money.add(money1);
                               time.add(time1);
                               type.add(type1);
                                money_flag.add(flag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached even after a JSONException, because it is caught above, so the
                        // spinner always stops and a new adapter is set.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });

    }

   /**
    * Loads the page already raised by the load-more listener and appends its rows, keeping the
    * current adapter instead of building a new one.
    */
   private void toload(){
       ApiRet appService=RetrofitUtils.getIntance().getAppService();
       Map<String,String>map=new HashMap<>();
       map.put("version", Version.PackageName(getApplicationContext()));
       map.put("token",data.getString("token",""));
       map.put("page",String.valueOf(page));
       appService.getMingXi(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
               .subscribe(new Observer<JsonObject>() {
                   @Override
                   public void onCompleted() {

                   }

                   @Override
                   public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so the next attempt asks for the
                        // same page again.
                        page--;
                       toload.finishLoadmore();
                   }

                   @Override
                   public void onNext(JsonObject jsonObject) {
                       // Rows are appended to the lists the adapter already holds, and the adapter
                       // is then notified so they show.
                       try {
                           JSONObject object=new JSONObject(jsonObject.toString());
                           JSONArray data=object.getJSONArray("data");
                           // An empty data array appends nothing, but page stays raised, so the
                           // next load-more asks for the page after it.
                           for (int a=0;a<data.length();a++){
                               JSONObject object1=data.getJSONObject(a);
                               String money1=object1.getString("money"),time1=object1.getString("created_at"),
                                       type1=object1.getString("options"),flag=object1.getString("money_flag");
                               money.add(money1);
                               time.add(time1);
                               type.add(type1);
                               money_flag.add(flag);
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       // No adapter is set yet if the first load failed, so there is none to
                       // notify.
                       if (adapter!=null){
                           adapter.notifyDataSetChanged();
                       }
                       // Stops the load-more spinner even when parsing failed, since the exception
                       // is caught above.
                       toload.finishLoadmore();
                   }
               });

   }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.back:
                break;

        }
    }
}
