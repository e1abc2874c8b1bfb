/*
 * Shows a paged list of order records from the server, but only for accounts whose user-data
 * status is "3"; other accounts see the `no` view instead. onStart resets to page 1 and asks
 * getUserData for that status, and getUserData then calls getData to load the first page.
 * Pull-to-refresh also reloads page 1 through getData, while load-more advances `page` and appends
 * the next page through toload. The thirteen lists are shared by both loaders and by the adapter
 * that setAdapter builds over those same list objects, so position i across them describes one
 * order. Requests run on the io scheduler and their results arrive on the main thread, where the
 * views are changed.
 */
package com.example.tz.tuozhe.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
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

/*
 *发单
 * */

public class SendOrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference store "DATA", read for token, uid and user_type when requests are built and rows
     * are parsed.
     */
    private SharedPreferences data;
    private RecyclerView dynamic_recycler;
    /**
     * 1-based page number sent to the server. Refresh and onStart set it to 1. Load-more
     * increments it before the request, and toload's onError steps it back.
     */
    private int page=1;
    //获取数据
    private List<String> id=new ArrayList<>();
    /**
     * These lists, together with id above, are parallel: each loader appends one entry per order
     * to each of them in the same order, and the adapter reads them by position.
     */
    private List<String> name=new ArrayList<>();
    private List<String> address=new ArrayList<>();
    private List<String> time=new ArrayList<>();
    private List<String> fengge=new ArrayList<>();
    private List<String> note=new ArrayList<>();
    private List<String> status=new ArrayList<>();
    private List<String> area=new ArrayList<>();
    private List<String> mobile=new ArrayList<>();
    /**
     * Filled only for user_type "1" or "2". Type "1" stores the order's designer_mobile, or "1"
     * when that is empty; type "2" always stores "1". For any other user type this list stays
     * empty while the others grow.
     */
    private List<String> s_mobile=new ArrayList<>();
    private ArrayList<String> style_list = new ArrayList<>();
    private List<String> strings=new ArrayList<>();
    private List<String> bud=new ArrayList<>();
    private SmartRefreshLayout toload;
    /**
     * Replaced by each setAdapter call; null until the first getData response has been handled.
     */
    private MakeYeZhu_Adapter makeYeZhu_adapter;
    /**
     * Shown in place of the list when the account status is not "3".
     */
    private RelativeLayout no;
    /**
     * Shown when page 1 comes back with no orders.
     */
    private RelativeLayout queshen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_orders);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));

        initview();
    }

    private void initview() {
        data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        ImageView return_1 = findViewById(R.id.return_);
        TextView boda=findViewById(R.id.boda);
        no = findViewById(R.id.no);
        dynamic_recycler=findViewById(R.id.dynamic_recycler);
        queshen=findViewById(R.id.queshen);
        toload = findViewById(R.id.toload);
        // Both gestures are enabled here; the listeners below decide which loader each one runs.
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);

        return_1.setOnClickListener(this);

        // These creator setters are static on SmartRefreshLayout, so they set the default header
        // and footer for every SmartRefreshLayout in the app, not only this screen.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        //设置 Footer 为 经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always starts over at page 1; getData clears the lists before filling
                // them.
                page=1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so that toload sends the next page
                // number.
                page=page+1;
                toload();
            }
        });

        return_1.setOnClickListener(this);
        boda.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to this screen, so the status check and page 1 are reloaded
        // every time, and rows appended by load-more are replaced.
        page=1;
        getUserData();
    }

    /**
     * Builds a new adapter over the shared lists instead of notifying the old one, and passes
     * user_type as it reads at this moment. toload relies on these same list objects to append
     * rows and then notify this adapter.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        dynamic_recycler.setLayoutManager(staggeredGridLayoutManager);
        makeYeZhu_adapter=new MakeYeZhu_Adapter(getApplicationContext(),id,name,address,time,
                fengge,note,status,area,mobile,s_mobile,style_list,strings,bud,data.getString("user_type", ""));
        dynamic_recycler.setAdapter(makeYeZhu_adapter);
    }
    /**
     * Fetches the account record with version, token and uid. onError and onCompleted do nothing,
     * so after a network failure neither the list nor the `no` view changes and no order request
     * is made.
     */
    private void getUserData() {
        ApiRet iService= RetrofitUtils.getIntance().getAppService();
        Map<String,String> parm=new HashMap<>();
        parm.put("version",Version.PackageName(getApplicationContext()));
        parm.put("token",data.getString("token", ""));
        parm.put("uid",data.getString("uid", ""));
        iService.getUserData(parm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // Gson's JsonObject is re-parsed as org.json through its string form.
                            // A missing "data" or "status" throws JSONException, which is only
                            // printed, and the views stay as they were.
                            JSONObject jsonObject1=new JSONObject(jsonObject.toString());

                            JSONObject jsonObject2=jsonObject1.getJSONObject("data");

                            // Status "3" shows the list and starts the page-1 load. Any other
                            // value shows `no` and hides the list and the empty-orders view.
                            if (jsonObject2.getString("status").equals("3")){

                                no.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                                dynamic_recycler.setVisibility(View.VISIBLE);
                                getData();
                            }else {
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
        switch (v.getId()){
            case R.id.return_:
                finish();
                break;
            case R.id.boda:
                Dialog();
                break;
        }
    }

    //弹框
    public void Dialog(){

        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view
        // itself. The title, message and buttons are then looked up on this view, not on the
        // activity layout.
        final View SureView= LayoutInflater.from(this)
                .inflate(R.layout.mai_dialog, null);//获取自定义布局

        TextView title= SureView.findViewById(R.id.title);
        TextView message= SureView.findViewById(R.id.message);

        title.setText("通知");
        message.setText("您确定进入拨号界面吗？");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(SureView);


        final AlertDialog alertDialog=builder.create();
        alertDialog.show();
        // The listeners are attached after show(), and both buttons dismiss the dialog first.
        SureView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        SureView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call, so no call permission is needed.
                Intent intent = new Intent (Intent.ACTION_DIAL,
                        Uri.parse ("tel:" + "(010)12345678"));
                startActivity (intent);
            }
        });

    }

    //获取数据
    @SuppressLint("LongLogTag")
    private void getData() {
        // Loads the page held in `page` and replaces all list contents with it, then builds a new
        // adapter. Its callers set page to 1 first.
        ApiRet iService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        params.put("token", data.getString("token", ""));
        params.put("page", String.valueOf(page));

        iService.getStyPaiDan(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh spinner is stopped; the lists and the adapter keep what
                        // they had.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The lists are cleared before parsing. A response that fails to parse
                        // therefore still empties them, and after the catch an empty or partial
                        // list is shown.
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
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");

                            if (jsonArray.length() > 0) {
                                // A non-empty page hides the empty view; the visibility of toload
                                // is left as it is.
                                queshen.setVisibility(View.GONE);
                            } else {
                                // This inner check is always true in this branch. An empty first
                                // page shows the empty view in place of the refresh layout, over a
                                // new adapter of the now-empty lists.
                                if (jsonArray.length() <= 0) {
                                    queshen.setVisibility(View.VISIBLE);
                                    toload.setVisibility(View.GONE);
                                    toload.finishRefresh();
                                    setAdapter();
                                    return;
                                }

                            }

                            // Each order appends the same fields to each list, in the same order.
                            // getString throws on a missing key, which ends the loop. The lists
                            // then hold the orders before it, plus any fields of that order that
                            // were already added.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                id.add(jsonObject2.getString("demand_id"));
                                name.add(jsonObject2.getString("name"));
                                address.add(jsonObject2.getString("address"));
                                time.add(jsonObject2.getString("creatime"));
                                fengge.add(jsonObject2.getString("project_type"));
                                note.add(jsonObject2.getString("note"));
                                status.add(jsonObject2.getString("status"));
                                area.add(jsonObject2.getString("area"));
                                mobile.add(jsonObject2.getString("mobile"));
                                style_list.add(jsonObject2.getString("style"));
                                strings.add(jsonObject2.getString("project_mold"));
                                bud.add(jsonObject2.getString("budget"));

                                //可解决类型
                                if (data.getString("user_type", "").equals("1")) {
                                    if (jsonObject2.getString("designer_mobile").equals("")){
                                        s_mobile.add("1");
                                    }else {
                                        s_mobile.add(jsonObject2.getString("designer_mobile"));
                                    }

                                } else if (data.getString("user_type", "").equals("2")) {
                                    s_mobile.add("1");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success and after a parse error alike, so in both cases
                        // the spinner stops and the adapter is rebuilt over whatever the lists
                        // hold.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }


    @SuppressLint("LongLogTag")
    private void toload() {
        // Fetches the page in `page` and appends it to the shared lists without clearing them,
        // then notifies the existing adapter. An empty page adds nothing and leaves `page`
        // advanced.
        ApiRet iService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        params.put("token", data.getString("token", ""));
        params.put("page", String.valueOf(page));

        iService.getStyPaiDan(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so the next pull asks for the same
                        // page again. For example, if page 3 fails, page goes back to 2 and the
                        // next pull requests 3 again.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray=jsonObject1.getJSONArray("data");

                            // Uses the same per-order field mapping as getData. A change to one
                            // loop has to be made in the other as well, or rows from the two
                            // loaders stop matching.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                id.add(jsonObject2.getString("demand_id"));
                                name.add(jsonObject2.getString("name"));
                                address.add(jsonObject2.getString("address"));
                                time.add(jsonObject2.getString("creatime"));
                                fengge.add(jsonObject2.getString("project_type"));
                                note.add(jsonObject2.getString("note"));
                                status.add(jsonObject2.getString("status"));
                                area.add(jsonObject2.getString("area"));
                                mobile.add(jsonObject2.getString("mobile"));
                                style_list.add(jsonObject2.getString("style"));
                                strings.add(jsonObject2.getString("project_mold"));
                                bud.add(jsonObject2.getString("budget"));

                                //可解决类型
                                if (data.getString("user_type", "").equals("1")) {
                                    if (jsonObject2.getString("designer_mobile").equals("")){
                                        s_mobile.add("1");
                                    }else {
                                        s_mobile.add(jsonObject2.getString("designer_mobile"));
                                    }

                                } else if (data.getString("user_type", "").equals("2")) {
                                    s_mobile.add("1");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // There is no adapter yet when the first page failed.
                        if (makeYeZhu_adapter != null) {
                            makeYeZhu_adapter.notifyDataSetChanged();
                        }
                        // Stops the footer spinner whether or not parsing succeeded.
                        toload.finishLoadmore();
                    }
                });
    }
}
