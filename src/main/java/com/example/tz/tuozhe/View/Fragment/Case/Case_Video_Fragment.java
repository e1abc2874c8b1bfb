/*
 * Fills a fragment with one featured course card, up to two more course cards and a two-column
 * grid of recommended videos, all from two network requests made when the view is created.
 * onCreateView binds the views, then getData fetches the course list. It writes the banner and
 * list entries straight into the bound views and keeps their group ids. getVideoList fetches the
 * recommended entries into three parallel lists, and setAdapter then hands them to the grid. Both
 * requests run on the io scheduler and deliver on the main thread. onViewClicked reads the kept
 * ids, so tapping a card before getData has delivered does nothing.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Activity.Video.AllVideoListActivity;
import com.example.tz.tuozhe.Adapter.CollectList.Video_Recyclerview;
import com.example.tz.tuozhe.Bean.Curriculum;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Home.KeChengActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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

public class Case_Video_Fragment extends Fragment {
    private SharedPreferences data;
    /**
     * logo, title and video_id are parallel lists: index i in each describes the same recommended
     * entry. getVideoList fills them together, and setAdapter passes them together to the grid
     * adapter.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> video_id = new ArrayList<>();
    /**
     * These are the group ids of the first and second list cards and of the banner. They stay
     * empty until getData sets them, and onViewClicked treats an empty id as nothing to open.
     */
    private String videoID1 = "";
    private String videoID2 = "";
    private String title_id = "";
    @BindView(R.id.image_show)
    ImageView imageShow;
    @BindView(R.id.title_show)
    TextView titleShow;
    @BindView(R.id.jiangshi_name)
    TextView jiangshiName;
    @BindView(R.id.jiangshi_date)
    TextView jiangshiDate;
    @BindView(R.id.jiangshi_num)
    TextView jiangshiNum;
    @BindView(R.id.layout0)
    ConstraintLayout layout0;
    @BindView(R.id.viedo_list)
    TextView viedoList;
    @BindView(R.id.layout_img1)
    ImageView layoutImg1;
    @BindView(R.id.layout_title1)
    TextView layoutTitle1;
    @BindView(R.id.layout_name1)
    TextView layoutName1;
    @BindView(R.id.layout_date1)
    TextView layoutDate1;
    @BindView(R.id.layout_shoutingnum1)
    TextView layoutShoutingnum1;
    @BindView(R.id.layout1)
    ConstraintLayout layout1;
    @BindView(R.id.layout_img2)
    ImageView layoutImg2;
    @BindView(R.id.layout_title2)
    TextView layoutTitle2;
    @BindView(R.id.layout_name2)
    TextView layoutName2;
    @BindView(R.id.layout_date2)
    TextView layoutDate2;
    @BindView(R.id.layout_shoutingnum2)
    TextView layoutShoutingnum2;
    @BindView(R.id.layout2)
    ConstraintLayout layout2;
    @BindView(R.id.video)
    ConstraintLayout video;
    @BindView(R.id.text_tuijian)
    TextView textTuijian;
    @BindView(R.id.recycler_tuijian)
    RecyclerView recyclerTuijian;
    @BindView(R.id.match)
    RelativeLayout match;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, any layout params on the root of the inflated layout are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_case_video, null);
        // Must be set before the two requests below, because both read the token stored under
        // "token" in the "DATA" preferences. A missing token is sent as an empty string.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // Binding must come before the requests because their callbacks write to the bound fields.
        ButterKnife.bind(this, view);
        getData();
        getVideoList();
        return view;
    }

    /**
     * Requests the recommended list. Each response rebuilds the three parallel lists from
     * data.Recommend and then rebuilds the grid adapter.
     */
    private void getVideoList() {
        final ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("version", Version.PackageName(getActivity()));
        objectHashMap.put("token", data.getString("token", ""));
        // subscribeOn moves the request to the io scheduler, and observeOn delivers onNext on the
        // main thread, where setAdapter can touch the RecyclerView.
        appService.getVideoList(objectHashMap).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObjectData) {
                // A view built again fetches the list again, so it replaces what the lists hold.
                logo.clear();
                title.clear();
                video_id.clear();
                try {
                    JSONObject jsonObject = new JSONObject(jsonObjectData.toString());
                    // The expected shape is {data: {Recommend: [{logo, title, id}, ...]}}. A
                    // missing key or a wrong type throws JSONException, which ends the loop.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("Recommend");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        logo.add(object.getString("logo"));
                        title.add(object.getString("title"));
                        video_id.add(object.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the grid shows the entries read before it.
                // For example, if the third of five entries lacks "logo", each list holds two
                // entries and the grid shows two.
                setAdapter();
            }
        });
    }

    /**
     * Requests the course list. The banner card is filled from data.banner and the two list cards
     * from the first two entries of data.lists, and each group id is kept for onViewClicked.
     */
    private void getData() {
        final ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("version", Version.PackageName(getActivity()));
        objectHashMap.put("token", data.getString("token", ""));
        appService.getCurriculum_list(objectHashMap).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObjectData) {
                try {
                    // A null nested object makes the chained getters below throw
                    // NullPointerException. The catch at the end handles it, and views already set
                    // keep their values.
                    Curriculum curriculum = new Gson().fromJson(jsonObjectData.toString(), Curriculum.class);
                    title_id = curriculum.getData().getBanner().getGroup_id();
                    GlideUtil.displayRoundImage(getActivity(), curriculum.getData().getBanner().getLogo(), imageShow, 5);
                    titleShow.setText(curriculum.getData().getBanner().getName());
                    jiangshiName.setText("讲师：" + curriculum.getData().getBanner().getLecturer());
                    jiangshiDate.setText(DateUtils.getDateFormat(curriculum.getData().getBanner().getCreated_at()));
                    jiangshiNum.setText("已预约" + curriculum.getData().getBanner().getUser_count() + "人");
                    // With exactly one entry, only the first card is filled and layout2 is hidden.
                    // With zero entries neither branch runs, so both cards keep their layout
                    // content and the two ids stay as they were.
                    if (curriculum.getData().getLists().size() == 1) {
                        videoID1 = curriculum.getData().getLists().get(0).getGroup_id();
                        GlideUtil.displayRoundImage(getActivity(), curriculum.getData().getLists().get(0).getLogo(), layoutImg1, 5);
                        layoutTitle1.setText(curriculum.getData().getLists().get(0).getName());
                        layoutName1.setText("讲师：" + curriculum.getData().getLists().get(0).getLecturer());
                        layoutDate1.setText(DateUtils.getDateFormat(curriculum.getData().getLists().get(0).getCreated_at()));
                        layoutShoutingnum1.setText(curriculum.getData().getLists().get(0).getUser_count() + "人已听");
                        layout2.setVisibility(View.GONE);
                    }
                    // With two or more entries, the cards show entries 0 and 1, and any further
                    // entries are not shown. layout2 is set visible here, the counterpart of GONE
                    // in the one-entry branch.
                    if (curriculum.getData().getLists().size() > 1) {
                        videoID1 = curriculum.getData().getLists().get(0).getGroup_id();
                        videoID2 = curriculum.getData().getLists().get(1).getGroup_id();
                        GlideUtil.displayRoundImage(getActivity(), curriculum.getData().getLists().get(0).getLogo(), layoutImg1, 5);
                        layoutTitle1.setText(curriculum.getData().getLists().get(0).getName());
                        layoutName1.setText("讲师：" + curriculum.getData().getLists().get(0).getLecturer());
                        layoutDate1.setText(DateUtils.getDateFormat(curriculum.getData().getLists().get(0).getCreated_at()));
                        layoutShoutingnum1.setText(curriculum.getData().getLists().get(0).getUser_count() + "人已听");
                        layout2.setVisibility(View.VISIBLE);
                        GlideUtil.displayRoundImage(getActivity(), curriculum.getData().getLists().get(1).getLogo(), layoutImg2, 5);
                        layoutTitle2.setText(curriculum.getData().getLists().get(1).getName());
                        layoutName2.setText("讲师：" + curriculum.getData().getLists().get(1).getLecturer());
                        layoutDate2.setText(DateUtils.getDateFormat(curriculum.getData().getLists().get(1).getCreated_at()));
                        layoutShoutingnum2.setText(curriculum.getData().getLists().get(1).getUser_count() + "人已听");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turning off canScrollVertically on the two-column vertical staggered grid means the grid
     * itself never scrolls vertically. A new layout manager and adapter are built on every
     * response, using the field lists that getVideoList has just refilled.
     */
    private void setAdapter() {
        recyclerTuijian.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        Video_Recyclerview adapter = new Video_Recyclerview(getActivity(), logo, title, video_id, "2");
        recyclerTuijian.setAdapter(adapter);
    }

    /**
     * Each card tap opens KeChengActivity, passing the card's kept group id as the "id" extra, and
     * does nothing while that id is empty. A tap on text_tuijian opens AllVideoListActivity with
     * no extras.
     */
    @OnClick({R.id.viedo_list, R.id.layout0,R.id.layout1, R.id.layout2, R.id.text_tuijian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.viedo_list:
                break;
            case R.id.layout0:
                // An empty id means getData has not yet set the banner, or failed before reaching
                // it, so there is no course to open.
                if (title_id.isEmpty()){
                    return;
                }
                Intent intent0 = new Intent(getActivity(), KeChengActivity.class);
                intent0.putExtra("id", title_id);
                startActivity(intent0);
                break;
            case R.id.layout1:
                if (videoID1.isEmpty()){
                    return;
                }
                Intent intent = new Intent(getActivity(), KeChengActivity.class);
                intent.putExtra("id", videoID1);
                startActivity(intent);
                break;
            case R.id.layout2:
                if (videoID2.isEmpty()){
                    return;
                }
                Intent intent1 = new Intent(getActivity(), KeChengActivity.class);
                intent1.putExtra("id", videoID2);
                startActivity(intent1);
                break;
            case R.id.text_tuijian:
                startActivity(new Intent(getActivity(),AllVideoListActivity.class));
                break;
        }
    }
}
