/*
 * Shows one user's profile details as labelled text rows. onCreateView inflates the layout and
 * calls initview, which binds the labels, reads the user id from the fragment arguments under
 * "id", and then calls getData. getData sends the version, the stored token and that id to
 * getUserData. On the main thread it then copies fields from the response's "data" object into the
 * labels. initview sets the preferences field, the labels and uid before getData reads them.
 */
package com.example.tz.tuozhe.Activity.CS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.BaseFragment;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Owner_ImageFragment extends BaseFragment {


    private SharedPreferences data;

    private TextView sex;
    private TextView jingyan;
    private TextView space;
    private TextView money;
    private TextView intro;
    private TextView address;
    private TextView user_type;
    private String uid;

    /**
     * The Bundle attached here is empty, so initview's getString("id") yields null unless a caller
     * replaces the arguments with a Bundle that holds "id".
     */
    public static Owner_ImageFragment newInstance() {
        Owner_ImageFragment fragment = new Owner_ImageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_recycle_view, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {

        // getData reads the token it sends from these "DATA" preferences.
        data=getActivity().getSharedPreferences("DATA",Context.MODE_PRIVATE);
        address=view.findViewById(R.id.address);
        user_type=view.findViewById(R.id.user_type);
        sex=view.findViewById(R.id.sex);
        jingyan=view.findViewById(R.id.jingyan);
        space=view.findViewById(R.id.space);
        money=view.findViewById(R.id.money);
        intro=view.findViewById(R.id.intro);
        RecyclerView rv =  view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // With one span, the staggered grid lays items out as a single vertical column.
        rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // When the fragment is not attached, the arguments are not read and uid stays null for the
        // request below.
        if (isAdded()) {
            uid = getArguments().getString("id");
        }
        getData();
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("uid", uid);
        // The request runs on the io scheduler and results arrive on the Android main thread,
        // where the TextViews can be changed directly. Errors and completion do nothing, so a
        // failed request leaves the labels as they were inflated.
        appService.getUserData(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // This local data is the response's inner object, and it hides the
                    // SharedPreferences field inside onNext.
                    JSONObject data = object.getJSONObject("data");
                    address.setText("地点："+data.getString("address"));
                    // Only "1" selects the owner label; every other user_type value, including an
                    // empty one, gets the designer label.
                    if(data.getString("user_type").equals("1")){
                        user_type.setText("身份：业主");
                    }else{
                        user_type.setText("身份：设计师");
                    }
                    String sex_ =data.getString("sex");
                    // "1" maps to the male label and "2" to the female label; any other value
                    // reaches the last branch, which shows the same text as "2".
                    if(sex_.equals("1")){
                        sex.setText("性别：男");
                    }else if (sex_.equals("2")){
                        sex.setText("性别：女");
                    }else{
                        sex.setText("性别：女");
                    }
                    jingyan.setText("工作经验："+data.getString("experience")+"设计经验");
                    space.setText("擅长风格："+data.getString("space"));
                    String minimum=data.getString("minimum");
                    String maximum=data.getString("maximum");
                    // Either negotiable wording collapses to one fixed label and maximum is not
                    // shown. Otherwise both bounds form a per-square-metre range: minimum "100"
                    // and maximum "300" give 收费标准：100～300元/㎡.
                    if (minimum.equals("收费面议")||minimum.equals("价格面议")){
                        money.setText("收费标准：价格面议");
                    }else{
                        money.setText("收费标准："+minimum+"～"+maximum+"元/㎡");
                    }
                    intro.setText(data.getString("intro"));
                } catch (JSONException e) {
                    // getString throws when a key is missing, so labels filled before that key
                    // keep their new text and the rest stay unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fixed title text that this fragment returns for BaseFragment's getTitle.
     */
    @Override
    public String getTitle() {
        return "关于我";
    }
}
