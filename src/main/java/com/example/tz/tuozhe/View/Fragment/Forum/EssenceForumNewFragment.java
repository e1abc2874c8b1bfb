/*
 * Shows forum posts as a paged vertical list, filtered by a horizontal strip of categories and by
 * a sort option picked from a drop-down. Start-up fetches the categories first; once they arrive,
 * the strip is built and the first page of posts is requested for the leading "全部" entry. Post
 * data lives in eight parallel lists indexed by post position, shared by the parsing code and the
 * posts adapter. A refresh, a sort pick or a category click sets page to 1, clears and refills the
 * lists and builds a new adapter, while pulling up raises page and appends to the same lists. The
 * fields catid, order, page and paixu_zi hold the current query and are read by every post
 * request.
 */
package com.example.tz.tuozhe.View.Fragment.Forum;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.ErJiSaixuan;
import com.example.tz.tuozhe.Activity.Forum.OnitemPopupwindow;
import com.example.tz.tuozhe.Adapter.Forum.ErjiSXadapter;
import com.example.tz.tuozhe.Adapter.Forum.ForumSXAdapter;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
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

public class EssenceForumNewFragment extends BaseFragment {
    //分类筛选
    private RecyclerView sx_recycler;
    /**
     * Names shown in the category strip; the entry at index i belongs with the id at index i of
     * sx_id.
     */
    private List<String> sx_name=new ArrayList<>();
    /**
     * Category ids sent as type_id; the empty string is the id of the "全部" entry added first in
     * getSXdata.
     */
    private List<String> sx_id=new ArrayList<>();

    //SharedPreferences中的数据
    private SharedPreferences data;
    //刷新组件
    private SmartRefreshLayout smartrefreshlayput;
    //帖子排序方式
    private String order="";

    //帖子列表
    private RecyclerView recycler_three;
    /**
     * Stays null until the first successful getData result and is replaced on each later one,
     * which is why toload checks it before notifying.
     */
    private ForumSXAdapter data_adapter;
    //posts表唯一id
    private List<String> item_id=new ArrayList<>();
    //帖子内容
    private List<String> message_text=new ArrayList<>();
    //图片以及引入图片
    private List<List<String>> image_list=new ArrayList<>();
    //帖子发布人姓名
    private List<String> name=new ArrayList<>();
    //显示时间
    private List<String> time=new ArrayList<>();
    //回帖数量
    private List<String> comment_count=new ArrayList<>();
    //浏览数量
    private List<String> see_count=new ArrayList<>();
    //收藏数量
    private List<String> collect_count=new ArrayList<>();
    //记录页面页数
    private int page=1;
    //分类id
    private String catid="";
    //排序文字
    private String paixu_zi="默认帖子排序";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_forum_essnew,null);
        // initview also starts the category request, so network work begins as soon as the view is
        // created.
        initview(v);
        return v;
    }

    private void initview(View v) {
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sx_recycler=(RecyclerView)v.findViewById(R.id.sx_recycler);
        smartrefreshlayput=(SmartRefreshLayout)v.findViewById(R.id.smartrefreshlayput);
        recycler_three=(RecyclerView)v.findViewById(R.id.recycler_three);
        //启用刷新
        smartrefreshlayput.setEnableRefresh(true);
        //启用加载
        smartrefreshlayput.setEnableLoadmore(true);
        // These creators are set through static methods of SmartRefreshLayout, so they belong to
        // the class as a whole rather than to smartrefreshlayput alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        // Pull-down goes through getData, which replaces the whole list; pull-up goes through
        // toload, which appends to it.
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh keeps the current catid and order and only moves back to the first
                // page.
                page=1;
                getData(catid);
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request so toload sends the next page number;
                // toload's onError lowers it again, e.g. page 3 becomes 4 for the request and
                // falls back to 3 if it fails.
                page++;
                toload(catid);
            }
        });
        //获取分类数据
        getSXdata();
    }
    /**
     * Runs after each getData result, so every first load, refresh, sort change or category change
     * gets a new layout manager and a new adapter, handed the current page and sort label along
     * with the eight lists.
     */
    private void setDataAdapter(){
        //设置线性布局
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(layoutManager);
        //帖子适配器
        data_adapter=new ForumSXAdapter(getActivity(),page,item_id,message_text,image_list,name,time,comment_count,see_count,paixu_zi,collect_count);
        // The adapter reports the TextView that should anchor the sort drop-down, and
        // setPopupwindow opens the popup under it.
        data_adapter.setPopupwindow(new OnitemPopupwindow() {
            @Override
            public void setPopuowindow(TextView textView) {
                setPopupwindow(textView);
            }
        });
        recycler_three.setAdapter(data_adapter);
    }
    //新建弹出框
    public void  setPopupwindow(TextView textView) {
        //新建一个下拉框
        ColorDrawable colorDrawable=new ColorDrawable(0x0bffffff);
        // The drop-down is built anew on each call; its four entries set order to "", "1", "2" or
        // "3" respectively and paixu_zi to the matching label before reloading.
        LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
        View pop=layoutInflater.inflate(R.layout.forumpopupwindow,null);
        FixNPopWindow popupWindow=new FixNPopWindow();
        popupWindow.setContentView(pop);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView moren=(TextView)pop.findViewById(R.id.moren);//默认帖子排序
        TextView jinghua=(TextView)pop.findViewById(R.id.jinghua);//精华帖子排序
        TextView remen=(TextView)pop.findViewById(R.id.remen);//热门帖子排序
        TextView zuixin=(TextView)pop.findViewById(R.id.zuixin);//最新回复帖子排序
        moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort option changes order and the label, keeps the current category and
                // starts again from the first page.
                page=1;
                order="";
                paixu_zi="默认帖子排序";
                getData(catid);
                popupWindow.dismiss();
            }
        });
        jinghua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                order="1";
                paixu_zi="精华帖子排序";
                getData(catid);
                popupWindow.dismiss();
            }
        });
        remen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                order="2";
                paixu_zi="热门帖子排序";
                getData(catid);
                popupWindow.dismiss();
            }
        });
        zuixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                order="3";
                paixu_zi="最新回复帖子排序";
                getData(catid);
                popupWindow.dismiss();
            }
        });
        // Each click listener above dismisses the popup itself after starting the reload.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.showAsDropDown(textView);
    }
    /**
     * Replaces the shown posts with one page for the given category, using the current order and
     * page; the refresh, sort and category paths all set page to 1 before calling it.
     */
    private void getData(String catid) {
        //加载数据
        ApiRet appService= RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        // The request carries the app version, a fixed type of "3", the page number, type_id as
        // the category id ("" for all) and order ("" for the default sort).
        map.put("version", Version.PackageName(getActivity()));
        map.put("type","3");
        map.put("page",String.valueOf(page));
        map.put("type_id",catid);//分类id
        map.put("order",order);//按什么顺序
        // The request runs on an io thread and its callbacks run on the main thread, so onNext may
        // touch views, and both this method and toload change the shared lists only on the main
        // thread.
        appService.getForumData(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // A failed first load, refresh, sort or category change leaves page as it is and
                // finishes the refresh header.
                smartrefreshlayput.finishRefresh();
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                //刷新需要先清空集合，然后再进行数据的添加。
                item_id.clear();
                // Because the lists are cleared before parsing, a reply without data or lists
                // leaves an empty list on screen rather than the old posts.
                message_text.clear();
                name.clear();
                time.clear();
                comment_count.clear();
                see_count.clear();
                image_list.clear();
                collect_count.clear();
                try {
                    // The Gson JsonObject is turned into text and parsed again with org.json.
                    JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                    JSONObject jsonObject2=jsonObject1.getJSONObject("data");
                    JSONArray jsonArray=jsonObject2.getJSONArray("lists");
                    // A post missing any of these keys throws and stops the loop, so the lists keep
                    // the posts parsed before the bad one; every key of a post is read before any
                    // list grows, so the lists stay equal in length.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        String id=jsonObject3.getString("id"),title=jsonObject3.getString("title"),
                                nick_name=jsonObject3.getString("nick_name"),creattime=jsonObject3.getString("creattime"),
                                comments=jsonObject3.getString("comment_count"),views=jsonObject3.getString("view_count"),
                                collects=jsonObject3.getString("collect_count");
                        JSONArray jlogo=jsonObject3.getJSONArray("logo");
                        item_id.add(id);
                        message_text.add(title);
                        name.add(nick_name);
                        time.add(creattime);
                        comment_count.add(comments);
                        see_count.add(views);
                        collect_count.add(collects);
                        //截取图片链接
                        List<String> image1=new ArrayList<>();
                        // Each post gets its own image list, possibly empty, so image_list.get(i)
                        // lines up with the other lists at position i.
                        for (int j=0;j<jlogo.length();j++){
                            image1.add(jlogo.getString(j));
                        }
                        image_list.add(image1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The header is closed and the adapter rebuilt even when parsing threw, so the
                // screen shows whatever posts were parsed.
                smartrefreshlayput.finishRefresh();
                setDataAdapter();
            }
        });

    }
    //上拉加载
    private void toload(String catid){
        ApiRet appService= RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("type","3");
        map.put("page",String.valueOf(page));
        map.put("type_id",catid);//分类id
        map.put("order",order);//按什么顺序
        appService.getForumData(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Undoes the page++ from onLoadmore so the next pull-up asks for the same page
                // again.
                page--;
                smartrefreshlayput.finishLoadmore();
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                // Unlike getData, nothing is cleared here: rows of this page go after those
                // already shown. An empty lists array adds nothing, but the footer is still
                // closed.
                try {
                    JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                    JSONObject jsonObject2=jsonObject1.getJSONObject("data");
                    JSONArray jsonArray=jsonObject2.getJSONArray("lists");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        // Every key is read before any list grows, as in getData.
                        String id=jsonObject3.getString("id"),title=jsonObject3.getString("title"),
                                nick_name=jsonObject3.getString("nick_name"),creattime=jsonObject3.getString("creattime"),
                                comments=jsonObject3.getString("comment_count"),views=jsonObject3.getString("view_count"),
                                collects=jsonObject3.getString("collect_count");
                        //截取图片链接
                        JSONArray jlogo=jsonObject3.getJSONArray("logo");
                        item_id.add(id);
                        message_text.add(title);
                        name.add(nick_name);
                        time.add(creattime);
                        comment_count.add(comments);
                        see_count.add(views);
                        collect_count.add(collects);
                        List<String> image1=new ArrayList<>();
                        for (int j=0;j<jlogo.length();j++){
                            image1.add(jlogo.getString(j));
                        }
                        image_list.add(image1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is told of the appended rows and the footer is closed.
                if (data_adapter != null) {
                    data_adapter.notifyDataSetChanged();
                }
                smartrefreshlayput.finishLoadmore();
            }
        });
    }
    /**
     * Builds the category strip as one horizontal row; canScrollVertically returning false keeps
     * the strip from taking vertical scroll gestures.
     */
    private void setAdapter() {
        //设置线性布局
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        sx_recycler.setLayoutManager(layoutManager);
        //二级适配器
        ErjiSXadapter adapter=new ErjiSXadapter(getActivity(),sx_name,sx_id);
        adapter.setItemId(new ErJiSaixuan() {
            @Override
            public void onItemOnclick(String itemid) {
                // A category click starts that category from page 1 and resets the sort to the
                // default, so a sort picked earlier does not carry over to the new category.
                page=1;
                catid=itemid;
                order="";
                paixu_zi="默认帖子排序";
                getData(catid);
            }
        });
        sx_recycler.setAdapter(adapter);
    }
    /**
     * Loads the categories once per view creation; onError does nothing, so if this request fails,
     * neither the strip nor any posts are loaded.
     */
    private void getSXdata() {
        //加载数据
        ApiRet appService=RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        appService.getSaiXuan(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                // The "全部" entry is always inserted first with an empty id, so index 0 of sx_id is
                // "" and the list is never empty when this code reaches the size check below. A
                // view built again fetches the categories again, so the lists are cleared first.
                sx_name.clear();
                sx_id.clear();
                sx_name.add("全部");
                sx_id.add("");
                try {
                    JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                    JSONArray jsonArray=jsonObject1.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        sx_name.add(jsonObject2.getString("name"));
                        sx_id.add(jsonObject2.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setAdapter runs synchronously before getData, whose result arrives later on the
                // main thread, so the strip is shown before the posts.
                setAdapter();
                if (sx_id.size()==0) {
                    catid = "";
                    getData(catid);
                }else {
                    // Index 0 is the "全部" entry, so the first post load sends an empty type_id,
                    // the same query as tapping "全部".
                    catid=sx_id.get(0);
                    getData(catid);
                }
            }

        });
    }
}
