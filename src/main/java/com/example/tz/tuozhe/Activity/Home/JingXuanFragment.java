/*
 * Shows the home page's selected feed: a banner carousel, one featured designer and a scrolling
 * list of items, loaded from two server calls and paged by pull gestures. initview wires the
 * refresh layout and calls getBannerData, which ends by calling getData whether it succeeded or
 * failed. getData clears the shared lists, refills them from page 1 and calls setAdapter to build
 * a fresh adapter. A load-more gesture raises page and calls toload, which appends the next page
 * to the same lists and only notifies the adapter. All callbacks are observed on the main thread,
 * so list updates happen there.
 */
package com.example.tz.tuozhe.Activity.Home;

import android.annotation.SuppressLint;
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

import com.example.tz.tuozhe.Activity.DesignActivity;
import com.example.tz.tuozhe.Activity.DesignerInActivity;
import com.example.tz.tuozhe.Adapter.JingXuanAdapter;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Home.JingXuanRuzhuItem;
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页的精选
 */
public class JingXuanFragment extends BaseFragment {

    private SharedPreferences data;//存储器
    private RecyclerView jingxuan_recycler;//列表
    /**
     * Page number sent with each list request. A refresh resets it to 1 and load more raises it. A
     * load-more failure or login redirect lowers it again, so the next gesture asks for the same
     * page: on page 2, load more sets 3, and if the request errors it goes back to 2.
     */
    private int page = 1;//默认第一页数据
    private List<BannerBean> image = new ArrayList<>();//轮播的数据
    /**
     * getData resets these to empty strings and then reads them from data.today_designer. The
     * adapter receives them as constructor arguments, and reassigning a field does not change what
     * it was given, so new values only reach the screen through the new adapter that setAdapter
     * builds.
     */
    private String shejishi_id, head_image, case_image, name, address, space, is_guan, background_image;//个人信息信息
    /**
     * is_type and time gain one element for every entry of selected_lists. id, content,
     * case_imageList, userName_space, ping_count, view_count and collect_count gain one only for
     * entries whose is_type is "1", "2" or "3". toload appends to these same list objects and then
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<String> is_type = new ArrayList<>();//是什么类型的数据
    private List<String> id = new ArrayList<>();//项目的ID
    private List<String> content = new ArrayList<>();//项目的名
    /**
     * Each inner list holds one URL for types "1" and "3", and one per logo entry for type "2".
     */
    private List<List<String>> case_imageList = new ArrayList<>();//项目的图片
    private List<String> userName_space = new ArrayList<>();//发布项目的人名
    private List<String> ping_count = new ArrayList<>();//该项目下的评论数
    private List<String> view_count = new ArrayList<>();//该项目下的浏览量
    private List<String> collect_count = new ArrayList<>();//收藏的数据
    /**
     * Creation times in milliseconds, from the server's seconds times 1000; for example 1500
     * becomes 1500000.
     */
    private List<Long> time = new ArrayList<>();//项目创建的时间
    private SmartRefreshLayout smartrefreshlayput;//刷新的View
    /**
     * Null until getData's first onNext reaches setAdapter, which is why toload checks for null
     * before notifying.
     */
    private JingXuanAdapter jingXuanAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so nothing is attached here and the returned view is
        // attached by the framework.
        View view = inflater.inflate(R.layout.jingxuanfragmeng, null);
        initview(view);
        return view;
    }

    @SuppressLint("WrongConstant")
    private void initview(View view) {
        // The "DATA" preferences supply the token and user_type. A missing token reads as an empty
        // string; it is sent in requests as is, and the item click handler treats it as not logged
        // in.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        smartrefreshlayput = view.findViewById(R.id.smartrefreshlayput);
        jingxuan_recycler = view.findViewById(R.id.jingxuan_recycler);

//下拉刷新功能

        //设置是否可以下拉刷新
        smartrefreshlayput.setEnableRefresh(true);
        //设置是否可以上拉加载
        smartrefreshlayput.setEnableLoadmore(true);

        /*
        设置下拉默认Header
         */
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The header takes its primary colours from two colour resources before the
                // classic header is returned.
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });

        /*
        设置上拉默认Footer
         */
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer uses the classic style with its arrow drawable sized 20.
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        //下拉刷新
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //重新请求数据
                page = 1;
                // A refresh reloads the banner first, and getData then starts when the banner
                // request ends. This rebuilds the banner and page 1 together.
                getBannerData();
            }
        });

        //上拉加载
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so toload sends the next page number;
                // toload's failure paths lower it again.
                page++;
                toload();
            }
        });
        // First load: the banner request runs first and chains into getData, so the list adapter
        // is only set once getData's response arrives.
        getBannerData();
    }

    //获取数据
    private void getData() {
        ApiRet iService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // Parameters are a value from Version.PackageName, the stored token (empty if none) and
        // the page as a decimal string, for example "3".
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", "" + page);
        // subscribeOn runs the network call on the io scheduler, and observeOn delivers the
        // callbacks on the Android main thread, where the view and list updates in them are made.
        iService.getShouYe(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh spinner stops. The lists and adapter keep
                        // what the previous load put there, because clearing happens only in
                        // onNext.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // The Gson JsonObject is turned into text and parsed again as an
                            // org.json JSONObject so that the getInt and getString accessors below
                            // can be used.
                            JSONObject jsonObject2 = new JSONObject(jsonObject.toString());
                            // A code of 10001 opens LoginActivity and returns at once, so the
                            // lists are left as they were and the code after the try block does
                            // not run.
                            if (jsonObject2.getInt("code") == 10001) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                return;
                            } else {
                                // Everything from the previous load is reset, so a page-1 response
                                // replaces the feed rather than extending it.
                                shejishi_id = "";
                                head_image = "";
                                case_image = "";
                                name = "";
                                address = "";
                                space = "";
                                is_guan = "";
                                background_image = "";

                                is_type.clear();
                                id.clear();
                                content.clear();
                                case_imageList.clear();
                                userName_space.clear();
                                ping_count.clear();
                                view_count.clear();
                                collect_count.clear();
                                time.clear();

                                JSONObject jsonObjectjingxuan = jsonObject2.getJSONObject("data");
                                // If today_designer is missing or not an object, getJSONObject
                                // throws JSONException and the whole list parse below is skipped.
                                // The designer fields and lists then stay empty, and setAdapter
                                // still runs after the catch.
                                JSONObject shejishi = jsonObjectjingxuan.getJSONObject("today_designer");

                                shejishi_id = shejishi.getString("uid");
                                head_image = shejishi.getString("avatar");
                                case_image = shejishi.getString("logo");
                                name = shejishi.getString("nick_name");
                                address = shejishi.getString("address");
                                space = shejishi.getString("space");
                                is_guan = shejishi.getString("follows");
                                background_image = shejishi.getString("background_image");

                                // Each element of selected_lists becomes one feed entry, and its
                                // is_type chooses which branch fills the lists.
                                JSONArray jsonArray = jsonObjectjingxuan.getJSONArray("selected_lists");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //单个图片
                                    List<String> case_imageLists = new ArrayList<>();

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    //找出是什么数据，请求不同的样式
                                    String is_types = jsonObject1.getString("is_type");
                                    // is_type and time are appended before the switch, so an entry
                                    // of any other type adds to these two lists only.
                                    is_type.add(is_types);

                                    //时间(秒)转为毫秒
                                    time.add(jsonObject1.getLong("creatime") * 1000);

                                    //这里决定使用什么样式
                                    switch (is_types) {

                                        //项目
                                        case "1":
                                            //单张图片
                                            id.add(jsonObject1.getString("id"));
                                            content.add(jsonObject1.getString("title"));
                                            // Type "1" keeps only the first logo URL; an empty
                                            // logo array throws JSONException and stops the parse.
                                            // Any query string is cut at the first "?" and the
                                            // x-oss-process style parameter is appended, so
                                            // "a.jpg?w=1" becomes
                                            // "a.jpg?x-oss-process=style/thumb_imgs", and "a.jpg"
                                            // gets the same suffix directly.
                                            String imageurl3 = jsonObject1.getJSONArray("logo").getString(0);
                                            if (imageurl3.contains("?")) {
                                                case_imageLists.add(imageurl3.substring(0, imageurl3.indexOf("?")) + "?x-oss-process=style/thumb_imgs");
                                            } else {
                                                case_imageLists.add(imageurl3 + "?x-oss-process=style/thumb_imgs");
                                            }
                                            case_imageList.add(case_imageLists);
                                            // Type "1" fills the name column from catname, while
                                            // types "2" and "3" use nick_name.
                                            userName_space.add(jsonObject1.getString("catname"));
                                            ping_count.add(jsonObject1.getString("comment_count"));
                                            view_count.add(jsonObject1.getString("view_count"));
                                            // Only type "1" here tolerates a missing
                                            // collections_count and records "0". In types "2" and
                                            // "3", a missing key throws and ends parsing of that
                                            // entry and every later one.
                                            try {
                                                collect_count.add(jsonObject1.getString("collections_count"));
                                            } catch (Exception e) {
                                                collect_count.add("0");
                                            }
                                            break;

                                        //专辑
                                        case "2":
                                            //多张图片
                                            id.add(jsonObject1.getString("id"));
                                            content.add(jsonObject1.getString("title"));
                                            // Type "2" keeps every logo URL, each rewritten the
                                            // same way, so three images give a three-element inner
                                            // list. An empty logo array gives an empty inner list.
                                            JSONArray jsonArray1 = jsonObject1.getJSONArray("logo");
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                String imageurl = jsonArray1.getString(j);
                                                if (imageurl.contains("?")) {
                                                    case_imageLists.add(imageurl.substring(0, imageurl.indexOf("?")) + "?x-oss-process=style/thumb_imgs");
                                                } else {
                                                    case_imageLists.add(imageurl + "?x-oss-process=style/thumb_imgs");
                                                }
                                            }
                                            case_imageList.add(case_imageLists);
                                            userName_space.add(jsonObject1.getString("nick_name"));
                                            ping_count.add(jsonObject1.getString("comment_count"));
                                            view_count.add(jsonObject1.getString("view_count"));
                                            collect_count.add(jsonObject1.getString("collections_count"));
                                            break;

                                        //图片
                                        case "3":
                                            //单张图片
                                            id.add(jsonObject1.getString("id"));
                                            content.add(jsonObject1.getString("title"));
                                            // Type "3" keeps only the first image, then fills the
                                            // same fields as type "2".
                                            String imageurl2 = jsonObject1.getJSONArray("logo").getString(0);
                                            if (imageurl2.contains("?")) {
                                                case_imageLists.add(imageurl2.substring(0, imageurl2.indexOf("?")) + "?x-oss-process=style/thumb_imgs");
                                            } else {
                                                case_imageLists.add(imageurl2 + "?x-oss-process=style/thumb_imgs");
                                            }
                                            case_imageList.add(case_imageLists);
                                            userName_space.add(jsonObject1.getString("nick_name"));
                                            ping_count.add(jsonObject1.getString("comment_count"));
                                            view_count.add(jsonObject1.getString("view_count"));
                                            collect_count.add(jsonObject1.getString("collections_count"));
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a full parse and after a JSONException alike, so a partly
                        // parsed response still stops the spinner and is shown.
                        smartrefreshlayput.finishRefresh();
                        // A new adapter is built on each page-1 load because the designer values
                        // are passed in only through its constructor.
                        setAdapter();
                    }
                });
    }

    //加载更多数据
    private void toload() {
        // Loads the next page and appends it to the same lists without clearing them. setAdapter
        // is not called here; the adapter is notified instead.
        ApiRet iService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", "" + page);
        iService.getShouYe(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made in onLoadmore, so the next gesture requests
                        // the same page again.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(jsonObject.toString());
                            if (jsonObject2.getInt("code") == 10001) {
                                // Same login redirect as getData, but the page increment is undone
                                // and the footer finished first, because the early return skips
                                // the code after the try block.
                                page--;
                                smartrefreshlayput.finishLoadmore();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                return;
                            } else {
                                // Unlike getData, the designer block is not read and nothing is
                                // cleared; new entries go after the existing ones.
                                JSONObject jsonObjectjingxuan = jsonObject2.getJSONObject("data");

                                JSONArray jsonArray = jsonObjectjingxuan.getJSONArray("selected_lists");
                                // An empty selected_lists adds nothing, and the footer is simply
                                // finished without marking an end of data.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //单个图片
                                    List<String> case_imageLists = new ArrayList<>();

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    //找出是什么数据，请求不同的样式
                                    String is_types = jsonObject1.getString("is_type");

                                    // time is appended before is_type here, the reverse of
                                    // getData. Both happen before the switch, so the two lists
                                    // grow together.
                                    time.add(jsonObject1.getLong("creatime") * 1000);

                                    is_type.add(is_types);
                                    switch (is_types) {

                                        //项目
                                        case "1":
                                            //单张图片
                                            id.add(jsonObject1.getString("id"));
                                            content.add(jsonObject1.getString("title"));
                                            String imageurl3 = jsonObject1.getJSONArray("logo").getString(0);
                                            // URLs from later pages are stored as received,
                                            // without the thumbnail parameter that getData
                                            // appends.
                                            case_imageLists.add(imageurl3);
                                            case_imageList.add(case_imageLists);
                                            userName_space.add(jsonObject1.getString("catname"));
                                            ping_count.add(jsonObject1.getString("comment_count"));
                                            view_count.add(jsonObject1.getString("view_count"));
                                            // Type "1" has no fallback for a missing
                                            // collections_count here. The JSONException stops the
                                            // remaining entries, but entries already appended stay
                                            // and are shown after notifying.
                                            collect_count.add(jsonObject1.getString("collections_count"));
                                            break;

                                        //专辑
                                        case "2":
                                            //多张图片
                                            id.add(jsonObject1.getString("id"));
                                            content.add(jsonObject1.getString("title"));
                                            JSONArray jsonArray1 = jsonObject1.getJSONArray("logo");
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                String imageurl = jsonArray1.getString(j);
                                                // Every logo URL of a type "2" entry is kept
                                                // unchanged, one inner element per URL.
                                                case_imageLists.add(imageurl);
                                            }
                                            case_imageList.add(case_imageLists);
                                            userName_space.add(jsonObject1.getString("nick_name"));
                                            ping_count.add(jsonObject1.getString("comment_count"));
                                            view_count.add(jsonObject1.getString("view_count"));
                                            collect_count.add(jsonObject1.getString("collections_count"));
                                            break;

                                        //图片
                                        case "3":
                                            //单张图片
                                            id.add(jsonObject1.getString("id"));
                                            content.add(jsonObject1.getString("title"));
                                            String imageurl2 = jsonObject1.getJSONArray("logo").getString(0);
                                            case_imageLists.add(imageurl2);
                                            case_imageList.add(case_imageLists);
                                            userName_space.add(jsonObject1.getString("nick_name"));
                                            ping_count.add(jsonObject1.getString("comment_count"));
                                            view_count.add(jsonObject1.getString("view_count"));
                                            collect_count.add(jsonObject1.getString("collections_count"));
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No adapter is set yet if the first load failed, so there is none to
                        // notify.
                        if (jingXuanAdapter != null) {
                            jingXuanAdapter.notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }

    //设置适配器
    private void setAdapter() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);        //单列纵向排列
        jingxuan_recycler.setLayoutManager(staggeredGridLayoutManager);
        // user_type is read from preferences now, so a later change to it only shows after the
        // next page-1 load rebuilds the adapter.
        jingXuanAdapter = new JingXuanAdapter(getActivity(),
                image, shejishi_id, head_image, case_image, name,
                address, space, is_guan, background_image,
                is_type, id, content, case_imageList, userName_space,
                ping_count, view_count, collect_count, time, data.getString("user_type", ""));

        jingXuanAdapter.setOnItem(new JingXuanRuzhuItem() {
            @Override
            public void onClick(String id) {
                // The token is read at click time, so logging in after the list was built takes
                // effect without a reload.
                if (data.getString("token", "").isEmpty()) {
                    //没有令牌，跳转到登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // id "1" opens DesignActivity with extra "id" set to "yuyue". id "2" opens
                    // DesignerInActivity. Any other id does nothing.
                    if (id.equals("1")) {
                        //预约合作
                        Intent instent = new Intent(getActivity(), DesignActivity.class);
                        instent.putExtra("id", "yuyue");
                        startActivity(instent);
                    } else if (id.equals("2")) {
                        //立即入驻
                        Intent intent = new Intent(getActivity(), DesignerInActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Each call replaces the layout manager and adapter on the same RecyclerView.
        jingxuan_recycler.setAdapter(jingXuanAdapter);
    }

    //首页轮播
    private void getBannerData() {
        // The banner request carries no page parameter. Its onNext and onError start getData, so
        // the list is requested once the banner request has ended, even when it failed.
        ApiRet iService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        iService.getBanner(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed banner request still chains into getData, so the feed loads
                        // anyway. image keeps its previous contents, because it is only cleared in
                        // onNext.
                        getData();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        //获取首页轮播数据
                        LogUtil.e("jsonObject" + jsonObject.toString());
                        // Cleared before parsing, so a refresh replaces the banners. If parsing
                        // fails partway, the elements before the failing one are kept.
                        image.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is read back as JSON text and mapped by Gson
                                // onto BannerBean's fields by name, with a new Gson instance per
                                // element.
                                BannerBean bannerBean = new Gson().fromJson(jsonArray.getString(i), BannerBean.class);
                                image.add(bannerBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the catch as well, so a malformed banner response still
                        // leads to the list request.
                        getData();
                    }
                });
    }

}
