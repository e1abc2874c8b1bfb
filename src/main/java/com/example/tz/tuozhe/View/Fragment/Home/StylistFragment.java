/*
 * Shows a paged, pull-to-refresh list of profiles (avatar, nickname, city, price range and case
 * images), with a featured entry, a display strip and three dropdown filters for city, space and
 * price band. A chain of network calls fills the fragment's fields, and then setAdapter builds a
 * new StylistlistAdapter from those values. The dropdowns, the AllAddressActivity result and
 * pull-down refresh all lead back to getData, which replaces the rows. Pull-up calls toload, which
 * appends the next page to the same lists. The filter fields add, space and charge, together with
 * page, are shared by getData, toload and every filter callback, so each filter change sets page
 * back to 1 before it requests.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Address.AllAddressActivity;
import com.example.tz.tuozhe.Adapter.Address.AddressAdapter;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.Adapter.Stylist.SheJIshi_yemian;
import com.example.tz.tuozhe.Adapter.Stylist.StylistlistAdapter;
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

/**
 * The fragment handles taps on its own three filter bars, because initview registers it as their
 * click listener.
 */
public class StylistFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and then kept, so a later onCreateView returns the same view tree instead of
     * inflating a new one.
     */
    private View view;
    private RecyclerView design_recycler;
    private RelativeLayout begoodat,begoodat2;
    /**
     * Request code for AllAddressActivity. onActivityResult acts only when this code comes back
     * with result code 1.
     */
    private static final int ALLADDRESS =5;
    private SharedPreferences data;
    private TextView address_text, spase_sele,paixu_se;
    private SmartRefreshLayout smartrefreshlayput;
    private RelativeLayout location;
    /**
     * Holds whichever dropdown was opened last. Each setPopupwindow method replaces it, and the
     * dismiss handlers and onActivityResult act on that latest one.
     */
    private FixNPopWindow popupWindow1;
    /**
     * Current filters, sent as the address, space and charge request parameters. An empty string
     * means no filter, and the "全部" entries and the all-price option restore it.
     */
    private String add = "";
    private String space="";
    private String charge="";
    /**
     * Price label shown on paixu_se and passed to the adapter. It stays empty until a price option
     * is tapped.
     */
    private String zong="";
    /**
     * Parallel row lists: index i in each of these, and in image and html_id, describes the same
     * row.
     */
    private List<String> uid = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> nick_name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> price_min = new ArrayList<>();
    private List<String> price_max = new ArrayList<>();
    /**
     * One inner list of case logo strings per row. html_id holds the matching case ids at the same
     * inner index.
     */
    private List<List> image = new ArrayList<>();
    private StylistlistAdapter adapter;
    /**
     * Page number sent with list requests. Refresh and every filter change reset it to 1,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Dropdown options. Once its request parses, each list starts with "全部" and then holds the
     * server entries.
     */
    private List<String> address_name_hot = new ArrayList<>();
    private List<String> space_name = new ArrayList<>();
    private List<String>  space_text= new ArrayList<>();
    private List<String> follows = new ArrayList<>();
    private List<List> html_id = new ArrayList<>();
    /**
     * Display-strip entries filled by getStyList, kept parallel by index.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> st_id = new ArrayList<>();
    /**
     * The scroll listener in initview shows, hides and shifts this bar according to the rows
     * beneath it.
     */
    private LinearLayout itemEarningsLl;// 顶部标题块

    /**
     * Featured-entry values from getToday. Each parse resets them to empty strings first, so a
     * failed or partial reply never leaves stale values.
     */
    private String she_uid;
    private String she_head;
    private String she_name;
    private String she_address;
    private String she_space;
    private String she_isguan;
    private String she_case;
    private String background_image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused, but initview still runs each time, so the listeners are set
        // again and the whole loading chain restarts from getToday.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_stylist, null);
        }
        initview(view);
        return view;
    }


    private void initview(View view) {
        // The DATA preferences supply the token for every request. A missing token is sent as an
        // empty string.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        smartrefreshlayput=(SmartRefreshLayout)view.findViewById(R.id.smartrefreshlayput);
        design_recycler = (RecyclerView) view.findViewById(R.id.design_recycler);
        address_text = (TextView) view.findViewById(R.id.address);
        spase_sele = (TextView) view.findViewById(R.id.spase_sele);
        paixu_se=(TextView)view.findViewById(R.id.paixu_se);
        itemEarningsLl = (LinearLayout) view.findViewById(R.id.ll_box1);
        begoodat=(RelativeLayout)view.findViewById(R.id.begoodat);
        begoodat2=(RelativeLayout)view.findViewById(R.id.begoodat2);
        location=(RelativeLayout)view.findViewById(R.id.location);
        begoodat.setOnClickListener(this);
        begoodat2.setOnClickListener(this);
        location.setOnClickListener(this);
        design_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the child 5px below the list's top edge, centred horizontally on the bar.
                // The bar is visible only while that child has a content description other than
                // "gone".
                View stickyInfoView = recyclerView.findChildViewUnder(itemEarningsLl.getMeasuredWidth() / 2, 5);
                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null && !stickyInfoView.getContentDescription().toString().equals("gone")) {//找到悬浮条下的标题item
                    //不为空而且描述不能为空
                    itemEarningsLl.setVisibility(View.VISIBLE);
                } else {
                    //其他情况都隐藏吸顶条
                    itemEarningsLl.setVisibility(View.GONE);
                }
                //Tag不为空时根据吸顶条下方item的位置设置Translation
                View transInfoView = recyclerView.findChildViewUnder(itemEarningsLl.getMeasuredWidth() / 2, itemEarningsLl.getMeasuredHeight() + 1);
                // A second probe, just under the bar's bottom edge, finds the row that can push
                // the bar. Its tag must be an Integer, or the cast below throws.
                if (transInfoView != null && transInfoView.getTag() != null) {
                    int tag = (Integer) transInfoView.getTag();
                    // The probe point is one pixel below the bar, so this row's top is at most the
                    // bar height plus one, and dealtY is at most 1. Example: bar height 120 and
                    // row top 50 give dealtY -70, so the bar slides up 70px.
                    int dealtY = transInfoView.getTop() - itemEarningsLl.getMeasuredHeight();
                    // A tag 3 row pushes the bar while its top is still positive. A tag 4 row
                    // snaps the bar back to rest. Any other tag leaves the translation as it was.
                    if (tag == 3) {
                        //tag = 3，判断距离
                        if (transInfoView.getTop() > 0) {
                            itemEarningsLl.setTranslationY(dealtY);
                        } else {
                            itemEarningsLl.setTranslationY(0);
                        }
                    } else if (tag == 4) {
                        itemEarningsLl.setTranslationY(0);
                    }
                }
            }
        });
        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);
        // These creator setters are static and are called on the class, not on this layout
        // instance.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        //设置全局加载Creater
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //刷新控件属性
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                    // Refresh restarts the whole chain from page 1. Clearing adapter makes getData
                    // build the list fresh in the grid layout, without switching layout or
                    // scrolling.
                    page=1;
                    adapter=null;
                  getToday();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Fewer than 10 loaded rows is taken as no further page. Example: a first page of
                // 7 rows just closes the footer. Because uid holds every loaded page, once it
                // reaches 10, each later pull requests the next page.
                if (uid.size()>=10){
                    page++;
                    toload();
                }else {
                    smartrefreshlayput.finishLoadmore();
                }
            }
        });

        getToday();
    }


    /**
     * This is the start of the loading chain: getToday, then getAddressData, then getSpaceData,
     * then getStyList, then getData, then setAdapter. Each step starts the next only from onNext.
     * getToday's onError hands its onNext an empty reply. An error in a later step ends a refresh
     * and leaves the chain stopped, so the list is not rebuilt.
     */
    public void getToday() {
        // The request runs on an IO thread and the callbacks run on the main thread, which lets
        // the callbacks touch views directly. Every request in this fragment uses the same
        // pairing.
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        apiRet.getToday(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is taken as an empty reply, so the list still loads
                        // with an empty featured header, as when parsing fails.
                        onNext(new JsonObject());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Resetting before parsing means that fields after a failed key stay empty
                        // rather than keeping the previous refresh's values.
                        she_uid="";
                        she_head="";
                        she_name="";
                        she_address="";
                        she_space="";
                        she_isguan="";
                        she_case="";
                        background_image="";
                        try {
                            JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                            JSONObject dataObj=jsonObject1.getJSONObject("data");
                            // getString throws on a missing key, which skips every later field.
                            // Example: a reply without "space" keeps uid, avatar, name and
                            // address, but leaves space, follows, logo and background image empty.
                            she_uid=dataObj.getString("uid");
                            she_head=dataObj.getString("avatar");
                            she_name=dataObj.getString("nick_name");
                            she_address=dataObj.getString("address");
                            she_space=dataObj.getString("space");
                            she_isguan=dataObj.getString("follows");
                            she_case=dataObj.getString("logo");
                            background_image=dataObj.getString("background_image");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called outside the try, so the chain continues even when the reply
                        // cannot be parsed.
                        getAddressData();
                    }
                });
    }

    public void getStyList() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        apiRet.getStylist(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here stops the refresh spinner but never reaches getData, so
                        // the list keeps its previous rows.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Cleared before parsing, so the strip shows only this reply's entries. A
                        // parse error partway through leaves the entries read so far.
                        logo.clear();
                        name.clear();
                        st_id.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONObject dataObj=jsonObject1.getJSONObject("data");
                            JSONArray displayArr=dataObj.getJSONArray("display");
                            for (int i = 0; i < displayArr.length(); i++) {
                                JSONObject itemObj=displayArr.getJSONObject(i);
                                logo.add(itemObj.getString("avatar"));
                                name.add(itemObj.getString("nick_name"));
                                st_id.add(itemObj.getString("uid"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Passes the current filter fields, so a refresh keeps whatever city,
                        // space and price were selected.
                        getData(space,add,charge);
                    }
                });
    }

    public void setPopupwindow(RelativeLayout begoodat) {
        // A nearly transparent white background, set on the popup together with the touch settings
        // below.
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.address_box, null);
        RelativeLayout all_add = inflate.findViewById(R.id.all_add);
        // A new popup object is made on every call and overwrites the field, so only the newest
        // popup can be dismissed through it.
        popupWindow1 =new FixNPopWindow();
        popupWindow1.setContentView(inflate);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dismiss = inflate.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();

            }
        });
        RecyclerView recycler_address = inflate.findViewById(R.id.recycler_address);
        // City names are laid out in a four-column grid.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler_address.setLayoutManager(manager);
        // The options come from address_name_hot, which getAddressData fills. If that request
        // failed or did not parse, the grid is empty.
        AddressAdapter addressAdapter = new AddressAdapter(getActivity(), address_name_hot);
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxList) {

            }

            @Override
            public void onItemClick(View view, int position) {
                if (position > address_name_hot.size()) {
                    return;
                }
                // "全部" clears the city filter and restores the default label. Any other entry
                // becomes both the filter value and the label.
                if (address_name_hot.get(position).equals("全部")) {
                    add="";
                    address_text.setText("所在城市");
                } else {
                    add = address_name_hot.get(position);
                    address_text.setText(add);
                }
                // Page resets to 1 before getData, because getData replaces the rows with the
                // first page of the filtered result.
                page=1;
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
        recycler_address.setAdapter(addressAdapter);
        all_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),AllAddressActivity.class);
                // The chosen city comes back through onActivityResult, which also closes this
                // popup.
                startActivityForResult(i,ALLADDRESS);
            }
        });
        popupWindow1.setTouchable(true);
        //设置点击屏幕外可退出
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        //设置背景颜色
        popupWindow1.setBackgroundDrawable(dw);
        // The popup drops below the anchor it was given. That is the fragment's begoodat bar from
        // onClick, or a bar passed in by the adapter callbacks.
        popupWindow1.showAsDropDown(begoodat);



    }
    /**
     * Same popup setup as the city dropdown, but it lists space_name and sets the space filter.
     */
    public void setPopupwindow2(RelativeLayout begoodat) {
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        popupWindow1 =new FixNPopWindow();
        popupWindow1.setContentView(inflate);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dismiss = inflate.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();

            }
        });
        RecyclerView recycler_address = inflate.findViewById(R.id.space_recycler);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler_address.setLayoutManager(manager);
        // AddressAdapter is reused here to show space names.
        AddressAdapter addressAdapter = new AddressAdapter(getActivity(), space_name);
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxList) {

            }

            @Override
            public void onItemClick(View view, int position) {
                if (position > space_name.size()) {

                    return;
                }
                // "全部" clears the space filter and restores the default label. Any other entry
                // becomes both the filter value and the label.
                if (space_name.get(position).equals("全部")) {
                    space="";
                    spase_sele.setText("擅长空间");
                } else {
                    space = space_name.get(position);
                    spase_sele.setText(space);
                }
                page=1;
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
        recycler_address.setAdapter(addressAdapter);
        popupWindow1.setTouchable(true);
        //设置点击屏幕外可退出
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        //设置背景颜色
        popupWindow1.setBackgroundDrawable(dw);
        popupWindow1.showAsDropDown(begoodat);



    }

    /**
     * Price dropdown with fixed options. Each option sets the label in zong and a charge code,
     * resets page to 1, reloads and closes the popup.
     */
    public void setPopupwindow3(RelativeLayout begoodat) {
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.paixu_buju, null);
        TextView all=inflate.findViewById(R.id.all);
        TextView yihao=inflate.findViewById(R.id.yihao);
        TextView erhao=inflate.findViewById(R.id.erhao);
        TextView sanhao=inflate.findViewById(R.id.sanhao);
        TextView sihao=inflate.findViewById(R.id.sihao);
        TextView wuhao=inflate.findViewById(R.id.wuhao);
        TextView liuhao=inflate.findViewById(R.id.liuhao);
        popupWindow1 =new FixNPopWindow();
        popupWindow1.setContentView(inflate);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dismiss = inflate.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();

            }
        });
           all.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // An empty charge means no price filter. The other options send codes "1" to
                   // "6" in the order they are listed.
                   zong="全部报价";
                   charge="";
                   page=1;
                   paixu_se.setText(zong);
                   getData(space,add,charge);
                   popupWindow1.dismiss();
               }
           });
        yihao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: this option sends charge "1" with the label "100元/㎡以下", and getData
                // then requests page 1 using the current space and city.
                zong="100元/㎡以下";
                charge="1";
                page=1;
                paixu_se.setText(zong);
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
        erhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zong="100-200元/㎡";
                charge="2";
                page=1;
                paixu_se.setText(zong);
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
        sanhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zong="200-300元/㎡";
                charge="3";
                page=1;
                paixu_se.setText(zong);
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
        sihao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zong="300-500元/㎡";
                charge="4";
                page=1;
                paixu_se.setText(zong);
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
        wuhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zong="500元/㎡以上";
                charge="5";
                page=1;
                paixu_se.setText(zong);
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
        liuhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zong="价格面议";
                charge="6";
                page=1;
                paixu_se.setText(zong);
                getData(space,add,charge);
                popupWindow1.dismiss();
            }
        });
           popupWindow1.setTouchable(true);
        //设置点击屏幕外可退出
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        //设置背景颜色
        popupWindow1.setBackgroundDrawable(dw);
        popupWindow1.showAsDropDown(begoodat);



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the city activity counts. Any other result, such as backing out,
        // leaves the filter unchanged.
        if (resultCode==1&&requestCode==ALLADDRESS){
            // The city popup that started the activity is still showing, so it is closed here
            // before the list reloads.
            popupWindow1.dismiss();
            address_text.setText(data.getStringExtra("address"));
            // The extra is read a second time to set the filter, so the label and the filter
            // always match.
            add=data.getStringExtra("address");
            page=1;
            getData(space,add,charge);
        }
    }

    private void setAdapter() {
      // A single-column staggered grid. The adapter callbacks below replace it with a
      // LinearLayoutManager before they scroll.
      StaggeredGridLayoutManager  layoutManager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        design_recycler.setLayoutManager(layoutManager);
         // A new adapter is built on every call from the current field values. The row lists
         // passed in are the same objects that getData and toload fill.
         adapter = new StylistlistAdapter(getActivity(),she_uid,
                she_head,
                 she_name,
                 she_address,
                 she_space,
                 she_isguan,
                 she_case,
                 background_image,
                logo,
                name,
                 st_id,
                 uid,
                head_image,
                nick_name,
                address,
                price_min,
                price_max,
                image,
                space_text,
                follows,
                html_id,
                add,
                space,
                zong);
        adapter.setSheXuanIten(new SheJIshi_yemian() {
            @Override
            public void AddressItem(RelativeLayout begoodat) {
                // 切换为线性布局并滚动到筛选栏，再弹出城市筛选框
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
                design_recycler.setLayoutManager(linearLayoutManager);
                linearLayoutManager.scrollToPositionWithOffset(2,0);
                setPopupwindow(begoodat);
            }

            @Override
            public void MoneyItem(RelativeLayout begoodat) {
                // 切换为线性布局并滚动到筛选栏，再弹出空间筛选框
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
                design_recycler.setLayoutManager(linearLayoutManager);
                linearLayoutManager.scrollToPositionWithOffset(2,0);
                setPopupwindow2(begoodat);
            }

            @Override
            public void SpaceItem(RelativeLayout begoodat) {
                // 切换为线性布局并滚动到筛选栏，再弹出报价筛选框
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
                design_recycler.setLayoutManager(linearLayoutManager);
                linearLayoutManager.scrollToPositionWithOffset(2,0);
                setPopupwindow3(begoodat);
            }
        });
        design_recycler.setAdapter(adapter);

    }

    private void getData(String space, String city,String charge) {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // Sends the token, the three filters and the current page. Empty filter strings go through
        // as they are.
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("space", space);//空间名
        map.put("address", city);//所在地名
        map.put("charge", charge);
        map.put("page", String.valueOf(page));
        apiRet.getSheJiShi(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Every row list is cleared first, because getData replaces the rows,
                        // while toload appends to them.
                        uid.clear();
                        head_image.clear();
                        nick_name.clear();
                        address.clear();
                        price_min.clear();
                        price_max.clear();
                        image.clear();
                        space_text.clear();
                        follows.clear();
                        html_id.clear();
                        try {
                            List<String> images_list;
                            List<String> case_list;
                            JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                            JSONArray dataArr=jsonObject1.getJSONArray("data");//数据
                            for (int i = 0; i < dataArr.length(); i++) {
                                case_list = new ArrayList<>();
                                images_list = new ArrayList<>();
                                JSONObject itemObj= dataArr.getJSONObject(i);

                                uid.add(itemObj.getString("uid"));//uid
                                head_image.add(itemObj.getString("avatar"));//头像
                                nick_name.add(itemObj.getString("nick_name"));//昵称
                                String ad=itemObj.getString("address");
                                // Keeps everything from the first space onward, including that
                                // space. Example: "Province City" becomes " City". An address
                                // without a space is kept whole.
                                if(ad.contains(" ")){
                                    int a = ad.indexOf(" ");
                                    String b = ad.substring(a);
                                    address.add(b);//所在城市
                                } else{
                                    address.add(ad);
                                }
                                price_min.add(itemObj.getString("minimum"));//最小报价
                                price_max.add(itemObj.getString("maximum"));//最大报价
                                space_text.add(itemObj.getString("space"));//空间
                                follows.add(itemObj.getString("follows"));//关注
                                // Each case adds a logo to images_list and an id to case_list at
                                // the same index, so the two stay aligned.
                                JSONArray imagesArr=itemObj.getJSONArray("case");//作品
                                for (int j = 0; j < imagesArr.length(); j++) {
                                        JSONObject imagsObj=imagesArr.getJSONObject(j);
                                        images_list.add(imagsObj.getString("logo"));//作品
                                        // 添加作品id
                                        case_list.add(imagsObj.getString("id"));
                                }
                                image.add(images_list);//作品
                                html_id.add(case_list);
                            }

                        } catch (JSONException e) {
                            // Rows parsed before a JSONException stay. A throw in the middle of a
                            // row leaves the lists uneven: if "minimum" is missing, uid gains an
                            // entry but price_min does not.
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        // 加载完 第二个列表 加载adapter
                        if(adapter != null){
                            setAdapter();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            design_recycler.setLayoutManager(linearLayoutManager);
                            linearLayoutManager.scrollToPositionWithOffset(2, 0);
                        }else{
                            setAdapter();
                        }
                    }
                });
    }
    /**
     * Fetches the next page with the same parameters as getData, but appends the rows instead of
     * replacing them.
     */
    private void toload() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("space",space);//空间名
        map.put("address",add);//所在地名
        map.put("charge",charge);
        map.put("page", String.valueOf(page));
        apiRet.getSheJiShi(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The increment is undone so the next pull asks for the same page again.
                        // Example: a failed page 3 leaves page at 2, and the next pull requests 3.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // No clearing here: the parsed rows go after those already loaded, in the
                        // same lists the adapter was given.
                        try {
                            List<String> images_list;
                            List<String> case_list;
                            JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                            JSONArray dataArr=jsonObject1.getJSONArray("data");//数据
                            for (int i = 0; i < dataArr.length(); i++) {
                                case_list = new ArrayList<>();
                                images_list = new ArrayList<>();
                                JSONObject itemObj= dataArr.getJSONObject(i);
                                uid.add(itemObj.getString("uid"));//uid
                                head_image.add(itemObj.getString("avatar"));//头像
                                nick_name.add(itemObj.getString("nick_name"));//昵称
                                String ad=itemObj.getString("address");
                                if(ad.contains(" ")){
                                    int a = ad.indexOf(" ");
                                    String b = ad.substring(a);
                                    address.add(b);//所在城市
                                } else{
                                    address.add(ad);
                                }
                                price_min.add(itemObj.getString("minimum"));//最小报价
                                price_max.add(itemObj.getString("maximum"));//最大报价
                                space_text.add(itemObj.getString("space"));//空间
                                follows.add(itemObj.getString("follows"));//关注
                                JSONArray imagesArr=itemObj.getJSONArray("case");//作品
                                for (int j = 0; j < imagesArr.length(); j++) {
                                        JSONObject imagsObj=imagesArr.getJSONObject(j);
                                        images_list.add(imagsObj.getString("logo"));//作品
                                        // 添加作品id
                                        case_list.add(imagsObj.getString("id"));
                                }
                                image.add(images_list);//作品
                                html_id.add(case_list);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The footer closes even when the reply does not parse. Page keeps its new
                        // value, so the next pull moves on to the following page.
                        smartrefreshlayput.finishLoadmore();
                        // A refresh sets adapter to null until its chain builds a new one.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    /**
     * Fills the city options. Only the version is sent, with no token.
     */
    private void getAddressData() {

        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        apiRet.getHotAddress(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        address_name_hot.clear();
                        try {
                            JSONObject datajb = new JSONObject(jsonObject.toString());
                            JSONArray dataArr=datajb.getJSONArray("data");
                            // "全部" is added only after the data array is found, so a reply without
                            // that array leaves the city list empty.
                            address_name_hot.add("全部");
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject itemobj=dataArr.getJSONObject(i);
                                address_name_hot.add(itemobj.getString("cityname"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getSpaceData();
                    }
                });
    }

    /**
     * Fills the space options and then continues the chain with getStyList.
     */
    private void getSpaceData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        apiRet.getCaseType(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        space_name.clear();
                        try {
                            JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                            JSONArray dataArr=jsonObject1.getJSONArray("data");
                            space_name.add("全部");
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject itemObj=dataArr.getJSONObject(i);
                                // Only entries whose type is "1" become options. Example: entries
                                // with types 1, 2 and 1 give "全部" plus two names.
                                if (itemObj.getString("type").equals("1")){
                                    space_name.add(itemObj.getString("catname"));

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing fails, so the list still loads, with only the
                        // default option available.
                        getStyList();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Every bar opens its popup under begoodat, whichever bar was tapped.
        switch (view.getId()){
            case R.id.begoodat:
                setPopupwindow(begoodat);
                break;
            case R.id.begoodat2:
                setPopupwindow2(begoodat);
                break;
            case R.id.location:
                setPopupwindow3(begoodat);
                break;
        }
    }
}
