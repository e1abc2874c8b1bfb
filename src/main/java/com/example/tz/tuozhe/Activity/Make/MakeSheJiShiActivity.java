/*
 * Shows a paged list of demand records, but only after a user-data request reports status "3"; for
 * any other status the "no" panel is shown instead. initview wires the views and refresh callbacks
 * and then calls getUserData, whose success path calls getData for the first page. getData clears
 * thirteen parallel string lists, refills them from the response and builds a fresh adapter over
 * them. Load-more raises page, and toload appends to the same lists and notifies the existing
 * adapter. The boda button opens a confirmation dialog that leads to the phone dialer.
 */
package com.example.tz.tuozhe.Activity.Make;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Make.MakeYeZhu_Adapter;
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

public class MakeSheJiShiActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Preferences file "DATA", read for token, uid and user_type. It is assigned in initview, so
     * every request method and setAdapter must run after that.
     */
    private SharedPreferences data;
    private RecyclerView dynamic_recycler;
    /**
     * no is shown when the user status is not "3". queshen is hidden once getData receives a
     * non-empty page.
     */
    private RelativeLayout no, queshen;
    private SmartRefreshLayout toload;
    private MakeYeZhu_Adapter demandAdapter;

    /**
     * Page number sent as the "page" request parameter, starting at 1. Refresh resets it to 1, and
     * load-more raises it before the request. A failed load-more lowers it again, e.g. 2 → 3 →
     * error → 2, so the next attempt asks for page 3 once more.
     */
    private int page = 1;
    /**
     * Parallel lists: index i of each list describes the same record, in the order of the
     * response's "data" array. The same list objects are handed to the adapter, so entries that
     * toload appends appear after notifyDataSetChanged without rebuilding the adapter.
     */
    private List<String> id = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> fengge = new ArrayList<>();
    private List<String> note = new ArrayList<>();
    private List<String> status = new ArrayList<>();
    private List<String> area = new ArrayList<>();
    private List<String> mobile = new ArrayList<>();
    /**
     * Filled per record from user_type. For "1" it holds designer_mobile, or "1" when that field
     * is empty. For "2" it always holds "1". For any other user_type nothing is added to this
     * list.
     */
    private List<String> s_mobile = new ArrayList<>();
    private ArrayList<String> style_list = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private List<String> bud = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_she_ji_shi);
        StatusBarCompat.setStatusBarColor(MakeSheJiShiActivity.this, getResources().getColor(R.color.white));
        // initview calls findViewById, so it must run after setContentView.
        initview();
    }

    private void initview() {
        // Read from the application context, so it is the same preference file the rest of the app
        // uses under the name "DATA".
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        ImageView return_ = (ImageView) findViewById(R.id.return_);
        Button boda = (Button) findViewById(R.id.boda);
        no =  findViewById(R.id.no);
        queshen = findViewById(R.id.queshen);

        dynamic_recycler = (RecyclerView) findViewById(R.id.dynamic_recycler);

        toload = findViewById(R.id.toload);
        // Both pull-down refresh and pull-up load-more are enabled; their listeners are set
        // further down.
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        return_.setOnClickListener(this);

        // These creators are set through static methods on SmartRefreshLayout, so they are
        // class-level defaults rather than settings on toload alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return  new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always goes back to the first page, and getData replaces the lists
                // rather than appending to them.
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is raised before the request. toload's onError undoes this if the request
                // fails.
                page++;
                toload();
            }
        });
        return_.setOnClickListener(this);
        boda.setOnClickListener(this);
        // The list is not loaded directly; getUserData decides whether getData runs at all.
        getUserData();
    }

    /**
     * A new adapter is built on each call over the current lists and the stored user_type. Only
     * getData calls this; load-more notifies the adapter instead of rebuilding it.
     */
    private void setAdapter() {
        // A staggered grid with span count 1 in vertical orientation lays out one item per row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(staggeredGridLayoutManager);
        demandAdapter = new MakeYeZhu_Adapter(getApplicationContext(),
                id, name,address, time,
                fengge,note,status,area,mobile,s_mobile,style_list,strings,bud,data.getString("user_type", ""));
        dynamic_recycler.setAdapter(demandAdapter);
    }


    private void getUserData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();

        // The uid is sent only in this request; the list requests send version, token and page.
        final Map<String, String> mRequestParamsMap = new HashMap<>();
        mRequestParamsMap.put("version", Version.PackageName(getApplicationContext()));
        mRequestParamsMap.put("token", data.getString("token", ""));
        mRequestParamsMap.put("uid", data.getString("uid", ""));
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callbacks below can change view visibility directly.
        apiRet.getUserData(mRequestParamsMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // The Gson JsonObject is reparsed as an org.json JSONObject through
                            // its string form so the org.json getters can be used.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // data.status must equal "3" to load the list. If "data" or "status"
                            // is missing, getString throws JSONException and none of the
                            // visibility changes below take place.
                            if (jsonObject1.getJSONObject("data").getString("status").equals("3")) {
                                no.setVisibility(View.GONE);
                                getData();
                            }else {
                                // Every list-related view is hidden, and only the no panel remains
                                // visible.
                                no.setVisibility(View.VISIBLE);
                                toload.setVisibility(View.GONE);
                                dynamic_recycler.setVisibility(View.GONE);
                                queshen.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only boda and return_ are handled; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.boda:
                Dialog();
                break;
            case R.id.return_:
                finish();
                break;
        }
    }

    /**
     * Inflates the updata_dialog layout into an AlertDialog and fills its title and message.
     * cancel only dismisses the dialog. sure dismisses it and starts the dialer.
     */
    public void Dialog(){
        View viewDialog = LayoutInflater.from(MakeSheJiShiActivity.this).inflate(R.layout.updata_dialog, null);
        TextView title = viewDialog.findViewById(R.id.title);
        TextView message = viewDialog.findViewById(R.id.message);
        title.setText("通知");
        message.setText("您确定进入拨号界面吗？");
        //创建对话
        AlertDialog.Builder builder = new AlertDialog.Builder(MakeSheJiShiActivity.this);
        //构建对话框
        builder.setView(viewDialog);
        // The dialog is created into a final local so that the button listeners below can dismiss
        // it.
        final AlertDialog alertDialog = builder.create();
        //显示对话框
        alertDialog.show();
        //对话框提示点击确定跳转
        viewDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {//取消按钮，点击取消对话框消失
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        viewDialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {//确定按钮，点击后进入拨号界面
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // ACTION_DIAL opens the dialer with the number already filled in and does not
                // place the call, so the CALL_PHONE permission is not needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "(000)55501234"));
                startActivity(intent);
            }
        });
    }


    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> mapPhone = new HashMap<>();
        mapPhone.put("version", Version.PackageName(getApplicationContext()));
        mapPhone.put("token", data.getString("token", ""));
        // From refresh, page is always 1 here. From getUserData it still holds its initial value
        // of 1 unless a refresh or load-more has changed it.
        mapPhone.put("page", String.valueOf(page));
        apiRet.getStyYu(mapPhone).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, only the refresh indicator is stopped; the lists and adapter
                        // keep whatever they held before.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // All lists are cleared before parsing, so a page that fails to parse
                        // leaves them empty or partly filled.
                        id.clear();
                        name.clear();
                        address.clear();
                        time.clear();
                        fengge.clear();
                        note.clear();
                        status.clear();
                        area.clear();
                        mobile.clear();
                        s_mobile.clear();
                        style_list.clear();
                        strings.clear();
                        bud.clear();
                        JSONArray dataArr;
                        try {
                            dataArr = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            // When the page has records, queshen is hidden. When it is empty, the
                            // refresh layout is hidden and the method returns early, so
                            // finishRefresh and setAdapter do not run for that response.
                            if (dataArr.length() > 0) {
                                queshen.setVisibility(View.GONE);
                            }else{
                                if (dataArr.length() <= 0) {
                                    toload.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            // Each field is read with getString, so a missing key throws
                            // JSONException and leaves the loop. The catch below then falls
                            // through, so the refresh still finishes and the adapter is built over
                            // the entries added up to that point.
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject jsonObject1 = dataArr.getJSONObject(i);
                                id.add(jsonObject1.getString("demand_id"));
                                name.add(jsonObject1.getString("name"));
                                address.add(jsonObject1.getString("address"));
                                time.add(jsonObject1.getString("creatime"));
                                fengge.add(jsonObject1.getString("project_type"));
                                note.add(jsonObject1.getString("note"));
                                status.add(jsonObject1.getString("status"));
                                area.add(jsonObject1.getString("area"));
                                mobile.add(jsonObject1.getString("mobile"));
                                style_list.add(jsonObject1.getString("style"));
                                strings.add(jsonObject1.getString("project_mold"));
                                bud.add(jsonObject1.getString("budget"));
                                // user_type is read again from preferences for each record. Only
                                // "1" and "2" add an entry to s_mobile.
                                if (data.getString("user_type", "").equals("1")) {
                                    if (jsonObject1.getString("designer_mobile").equals("")) {
                                        s_mobile.add("1");
                                    }else{
                                        s_mobile.add(jsonObject1.getString("designer_mobile"));
                                    }
                                }else if (data.getString("user_type", "").equals("2")) {
                                    s_mobile.add("1");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The refresh indicator is stopped first, and then a new adapter replaces
                        // the old one over the refilled lists.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    /**
     * Loads the page held in page and appends its records to the lists. There is no clearing step
     * and no empty-page check, so an empty response adds nothing and simply ends the load-more.
     */
    @SuppressLint("LongLogTag")
    private void toload() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> mapPhone = new HashMap<>();
        mapPhone.put("version", Version.PackageName(getApplicationContext()));
        mapPhone.put("token", data.getString("token", ""));
        mapPhone.put("page", String.valueOf(page));
        apiRet.getStyYu(mapPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the page number raised in onLoadmore, so the failed page is
                        // requested again next time.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JSONArray dataArr;
                        try {
                            // The parsing matches getData record by record, including the
                            // user_type rule for s_mobile, so the parallel lists stay in the same
                            // layout for both methods.
                            dataArr = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject jsonObject1 = dataArr.getJSONObject(i);
                                id.add(jsonObject1.getString("demand_id"));
                                name.add(jsonObject1.getString("name"));
                                address.add(jsonObject1.getString("address"));
                                time.add(jsonObject1.getString("creatime"));
                                fengge.add(jsonObject1.getString("project_type"));
                                note.add(jsonObject1.getString("note"));
                                status.add(jsonObject1.getString("status"));
                                area.add(jsonObject1.getString("area"));
                                mobile.add(jsonObject1.getString("mobile"));
                                style_list.add(jsonObject1.getString("style"));
                                strings.add(jsonObject1.getString("project_mold"));
                                bud.add(jsonObject1.getString("budget"));
                                if (data.getString("user_type", "").equals("1")) {
                                    if (jsonObject1.getString("designer_mobile").equals("")) {
                                        s_mobile.add("1");
                                    }else{
                                        s_mobile.add(jsonObject1.getString("designer_mobile"));
                                    }
                                }else if (data.getString("user_type", "").equals("2")) {
                                    s_mobile.add("1");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // There is no adapter yet when the first page failed.
                        if (demandAdapter != null) {
                            demandAdapter.notifyDataSetChanged();
                        }
                        // Called after parsing whether or not it succeeded, so the load-more
                        // indicator always stops once a response arrives.
                        toload.finishLoadmore();
                    }
                });
    }
}
