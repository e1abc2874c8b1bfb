/*
 * Loads designer listings from the app server and shows them on three surfaces: a featured
 * designer card with a follow toggle, a one-row horizontal strip, and a vertical list that grows
 * on load-more. Every request uses the Retrofit service from RetrofitUtils. It runs on an io
 * thread, delivers on the main thread and sends the stored token plus the package name as
 * "version". The list results live in parallel field lists that the adapters read directly, so
 * getData refills them in place and toload appends to them. The follow button shares the
 * she_isguan flag and she_uid with Attention and Cancel, which update the flag after the server
 * confirms.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Adapter.HomeStAdapter;
import com.example.tz.tuozhe.Adapter.Stylistrecycler;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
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
 * Shows today's featured designer, a horizontal strip of designers and a paged vertical designer
 * list. The loading chain runs getToday, then getStyList, then getData; each step starts in the
 * previous step's onNext, or in its onError when that request fails.
 */
public class StylistNewFragment extends Fragment {
    private SmartRefreshLayout smartrefreshlayput;
    private RecyclerView design_recycler, my_recycler;
    private Stylistrecycler my_stylistrecycler;
    /**
     * Filter values sent as the space, address and order parameters of every list request; all
     * three start as empty strings.
     */
    private String add = "";
    private String space = "";
    private String sort = "";
    /**
     * Data for the horizontal strip, with one entry per designer at the same index in logo, name
     * and st_id; HomeStAdapter receives these list objects themselves.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> st_id = new ArrayList<>();
    /**
     * Parallel lists for the vertical list, where index i in uid, head_image, nick_name, address,
     * price, space_text and follows is the same designer. Stylistrecycler holds these exact list
     * objects, so they must be cleared or appended to, not reassigned, or the adapter would keep
     * showing the old ones.
     */
    private List<String> uid = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> nick_name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> price = new ArrayList<>();
    /**
     * One inner list of case logo URLs per designer; html_id holds the matching case ids, so
     * image.get(i).get(j) and html_id.get(i).get(j) describe the same case.
     */
    private List<List> image = new ArrayList<>();
    /**
     * 1-based page number sent with each list request; load-more moves it forward and a failed
     * load-more moves it back.
     */
    private int page = 1;
    private List<String> space_text = new ArrayList<>();
    private List<String> follows = new ArrayList<>();
    private List<List> html_id = new ArrayList<>();
    private String background_image;
    private RelativeLayout rl_box;
    private ImageView head_imageview, guanzhu, case_image, shejishi_bg;
    private TextView name_view, jinyan, space_view;
    /**
     * she_isguan is "1" when the featured designer is followed and "0" when not; she_uid is that
     * designer's uid, used for the profile screen and follow requests.
     */
    private String she_isguan, she_uid;
    private SharedPreferences data;
    /**
     * An empty token means no one is logged in.
     */
    private String token = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.stylistnewfragment,null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // The token is read once here and then reused by every request built from it.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        token = data.getString("token","");
        smartrefreshlayput = (SmartRefreshLayout)view.findViewById(R.id.smartrefreshlayput);
        design_recycler =(RecyclerView)view.findViewById(R.id.design_recycler);
       rl_box = (RelativeLayout)view.findViewById(R.id.rl_box);
       head_imageview = (ImageView)view.findViewById(R.id.head_image);
       guanzhu = (ImageView)view.findViewById(R.id.guanzhu);
       name_view = (TextView)view.findViewById(R.id.name);
       jinyan = (TextView)view.findViewById(R.id.jinyan);
        space_view = (TextView)view.findViewById(R.id.space);
       case_image = (ImageView)view.findViewById(R.id.case_image);
        shejishi_bg = (ImageView)view.findViewById(R.id.shejishi_bg);
        my_recycler = (RecyclerView)view.findViewById(R.id.my_recycler);
        // Pull-down refresh is switched off, so the user can only trigger load-more on this
        // layout.
        smartrefreshlayput.setEnableRefresh(false);
        smartrefreshlayput.setEnableLoadmore(true);//启用加载
        // These creators are static, so they set the default header and footer for
        // SmartRefreshLayout across the app, not only for this layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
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
                // Resetting to page 1 before rerunning the whole chain makes getData replace the
                // list with the first page.
                page = 1;
                getToday();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is increased before the request, so toload sends the new value;
                // toload's onError undoes this.
                page++;
                toload();
            }
        });
        // Starts the load chain once the views exist.
        getToday();
    }

    public void getToday(){
        ApiRet mApi = RetrofitUtils.getIntance().getAppService();
        Map<String,String>map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",token);
        mApi.getToday(map).observeOn(AndroidSchedulers.mainThread()) //回调主线程
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed featured-designer request still moves on to the strip, so the rest of
                // the screen loads without the card.
                getStyList();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    // The Gson object is re-parsed as org.json through its string form. Any
                    // missing key makes getString throw, which skips the rest of the card setup
                    // but still reaches getStyList below.
                    JSONObject object = new JSONObject(jsonObject.toString());
                    JSONObject data_object = object.getJSONObject("data");
                    GlideUtil.displayRoundImage_head(getActivity(),data_object.getString("avatar"), head_imageview,50);
                    name_view.setText(data_object.getString("nick_name"));//名字
                    jinyan.setText(data_object.getString("experience") + "设计经验");//经验
                    space_view.setText(data_object.getString("space"));//空间
                    background_image = data_object.getString("background_image");
                    // An empty URL leaves the layout's own background in place.
                    if(!background_image.isEmpty()){
                        GlideUtil.displayRoundImage(getActivity(),background_image, shejishi_bg,0);//背景图
                    }
                    //关注判断
                    she_isguan = data_object.getString("follows");
                    // Only "1" changes the icon; any other value keeps the layout's default follow
                    // icon.
                    if(she_isguan.equals("1")){//已经关注过
                        guanzhu.setBackgroundResource(R.drawable.cencelattention);
                    }
                    GlideUtil.displayRoundImage(getActivity(),data_object.getString("logo"),case_image,12);//作品logo
                    she_uid = data_object.getString("uid");
                    // Both listeners are set again on every successful response. They read she_uid
                    // and she_isguan when clicked, so the flag that Attention or Cancel updates is
                    // what the next tap sees.
                    rl_box.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//进入此设计师的空间
                            Intent intent = new Intent(getActivity(), PullToRefreshStickActivity.class);
                            intent.putExtra("uid",she_uid);
                            startActivity(intent);
                        }
                    });
                    guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A guest is sent to login instead of the server. The token is read
                            // again here, so a login made after the view was built is used.
                            token = data.getString("token","");
                            if(token.isEmpty()){
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }else {
                                // A value other than "0" or "1" makes the tap do nothing.
                                if(she_isguan.equals("0")){
                                    Attention();
                                }else if(she_isguan.equals("1")){
                                    Cancel();
                                }
                            }
                        }
                    });

                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Placed after the catch so the chain continues even when parsing the card failed.
                getStyList();
            }
        });

    }
    private void Attention(){
        ApiRet mApi = RetrofitUtils.getIntance().getAppService();
        Map<String,String>map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",token);
        // follow_id is the featured designer's uid taken from the last getToday response.
        map.put("follow_id",she_uid);
        mApi.getAttention(map).observeOn(AndroidSchedulers.mainThread()) //回调主线程
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // On a network failure nothing changes, so the icon and flag keep their earlier state.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The user may have left the screen before the reply came.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String message = object.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    String code = object.getString("code");
                    // Only code "1" flips the state. For example, a reply with code "0" still
                    // shows its message, but she_isguan stays "0", so the next tap sends a follow
                    // request again.
                    if(code.equals("1")){
                        guanzhu.setBackgroundResource(R.drawable.cencelattention);
                        she_isguan = "1";
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    private void Cancel(){
        ApiRet mApi = RetrofitUtils.getIntance().getAppService();
        Map<String,String>map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",token);
        map.put("follow_id",she_uid);
        mApi.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread()) //回调主线程
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(JsonObject jsonObject) {
                // Same guard as Attention: the reply is dropped when the fragment is no longer
                // attached.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String message = object.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    String code = object.getString("code");
                    // Mirror of Attention: a confirmed unfollow restores the follow icon and sets
                    // the flag to "0".
                    if(code.equals("1")){
                        guanzhu.setBackgroundResource(R.drawable.attention);
                        she_isguan = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void getStyList(){
        ApiRet mApi = RetrofitUtils.getIntance().getAppService();
        Map<String,String>map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",token);
        mApi.getStylist(map).observeOn(AndroidSchedulers.mainThread()) //回调主线程
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed strip request still loads the vertical list, with the current filters
                // and page.
                getData(space,add,sort);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The lists are cleared before parsing so a rerun replaces the strip instead of
                // adding duplicates.
                logo.clear();
                name.clear();
                st_id.clear();
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    JSONObject json= object.getJSONObject("data");
                    JSONArray array = json.getJSONArray("display");
                    for(int i = 0;i < array.length();i++){
                        JSONObject object1 = array.getJSONObject(i);
                        logo.add(object1.getString("avatar"));
                        name.add(object1.getString("nick_name"));
                        st_id.add(object1.getString("uid"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The adapter is rebuilt even after a parse error and shows whatever entries were
                // parsed before it, possibly none.
                setStyAdapter();
                getData(space,add,sort);
            }
        });
    }

    private void setStyAdapter() {
        // One span laid out horizontally gives a single row that scrolls sideways.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        my_recycler.setLayoutManager(manager);
        HomeStAdapter sub = new HomeStAdapter(getActivity(),logo,name,st_id);
        my_recycler.setAdapter(sub);
    }

    private void getData(String space, String add, String sort) {
        ApiRet mApi = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("version", com.example.tz.tuozhe.Utils.Version.PackageName(getActivity()));
        // The three filters and the current page decide which slice of designers the server
        // returns.
        map.put("space", space);
        map.put("address", add);
        map.put("order", sort);
        map.put("page", String.valueOf(page));
        mApi.getSheJiShi(map).observeOn(AndroidSchedulers.mainThread()) //回调主线程
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the indicator stops; the lists and adapter keep their previous
                // content.
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Clearing first makes this a replace, not an append, which keeps page 1 from
                // stacking on older results.
                uid.clear();
                head_image.clear();
                nick_name.clear();
                address.clear();
                price.clear();
                image.clear();
                space_text.clear();
                follows.clear();
                html_id.clear();
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    JSONArray array = object.getJSONArray("data");
                    // Each designer adds one entry to every parallel list, and its "case" array
                    // becomes one inner list in image and html_id. For example, two designers with
                    // 3 and 0 cases give uid size 2, image.get(0) size 3 and image.get(1) size 0.
                    for (int i = 0; i < array.length(); i++) {
                        List<String> list = new ArrayList<>();//图片
                        List<String> id_list = new ArrayList<>();//html的id
                        JSONObject object1 = array.getJSONObject(i);
                        uid.add(object1.getString("uid"));
                        head_image.add(object1.getString("avatar"));
                        nick_name.add(object1.getString("nick_name"));
                        address.add(object1.getString("address"));
                        price.add(object1.getString("charge"));
                        space_text.add(object1.getString("space"));
                        follows.add(object1.getString("follows"));
                        JSONArray array2 = object1.getJSONArray("case");
                        for(int j = 0;j < array2.length(); j++){
                            JSONObject object3 = array2.getJSONObject(j);
                            list.add(object3.getString("logo"));
                            id_list.add(object3.getString("id"));
                        }
                        image.add(list);
                        html_id.add(id_list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setAdapter builds a new adapter over the refilled lists instead of notifying the
                // old one.
                smartrefreshlayput.finishRefresh();
                setAdapter();
            }
        });
    }

    /**
     * Same request as getData for the next page. Results are appended to the same lists the
     * current adapter holds, instead of clearing them, and the adapter is told.
     */
    private void toload() {
        ApiRet mApi = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("version", com.example.tz.tuozhe.Utils.Version.PackageName(getActivity()));
        map.put("space", space);
        map.put("address", add);
        map.put("order", sort);
        map.put("page", String.valueOf(page));
        mApi.getSheJiShi(map).observeOn(AndroidSchedulers.mainThread()) //回调主线程
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment from onLoadmore. For example, with page 2 shown, load-more
                // asks for 3; on failure page returns to 2, so the next attempt asks for 3 again.
                page--;
                smartrefreshlayput.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        List<String> list = new ArrayList<>();//图片
                        List<String> id_list = new ArrayList<>();//html的id
                        JSONObject object1 = array.getJSONObject(i);
                        uid.add(object1.getString("uid"));
                        head_image.add(object1.getString("avatar"));
                        nick_name.add(object1.getString("nick_name"));
                        address.add(object1.getString("address"));
                        price.add(object1.getString("charge"));
                        space_text.add(object1.getString("space"));
                        follows.add(object1.getString("follows"));
                        JSONArray array2 = object1.getJSONArray("case");
                        for(int j = 0;j < array2.length(); j++){
                            JSONObject object3 = array2.getJSONObject(j);
                            list.add(object3.getString("logo"));
                            id_list.add(object3.getString("id"));
                        }
                        image.add(list);
                        html_id.add(id_list);
                    }

                  } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is null until setAdapter has run once; in that case only the lists
                // change here.
                if (my_stylistrecycler != null) {
                    my_stylistrecycler.notifyDataSetChanged();
                }
                // Ends the load-more indicator after a successful response; onError ends it on
                // failure.
                smartrefreshlayput.finishLoadmore();
            }
        });
    }

    private void setAdapter() {
        // One column laid out vertically, so each designer takes a full-width row.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);//控制屏幕的列数
        design_recycler.setLayoutManager(manager);
        // The adapter gets the field lists themselves, which is what lets toload append and then
        // only notify.
        my_stylistrecycler = new Stylistrecycler(getActivity(), uid, head_image, nick_name, address, price, image, space_text,follows,html_id);
        design_recycler.setAdapter(my_stylistrecycler);
    }
}
