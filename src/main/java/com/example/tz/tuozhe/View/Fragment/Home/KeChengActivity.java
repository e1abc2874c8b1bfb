/*
 * Loads one course by the id extra, once in onCreate, and fills the header views from the reply's
 * data object. The reply's lists array is turned into five parallel lists (logo, title, purchase
 * count, price, id). These are handed to Video_Adapter in a one-column grid. A reply whose code is
 * not "1" shows its message as a toast and leaves the screen unfilled. A failed request changes
 * nothing.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Video_Adapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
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

/**
 * Course detail for extra "id" (the course group_id): the course and its video series; a series
 * opens TaoVideoActivity.
 */
public class KeChengActivity extends BaseActivity {
    private SharedPreferences data;
    private ImageView kecheng_image;
    private TextView kecheng_title, kecheng_name, kecheng_date, kecheng_num, kecheng_intro;
    private RecyclerView kecheng_recycler;
    /**
     * Parallel lists, one entry per video of the series. They are only appended to, and getData
     * runs once per onCreate, so no clearing is needed.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> count = new ArrayList<>();
    private List<String> price = new ArrayList<>();
    private List<String> id = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_cheng);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        kecheng_image = findViewById(R.id.kecheng_image);
        kecheng_title = findViewById(R.id.kecheng_title);
        kecheng_name = findViewById(R.id.kecheng_name);
        kecheng_date = findViewById(R.id.kecheng_date);
        kecheng_num = findViewById(R.id.kecheng_num);
        kecheng_intro = findViewById(R.id.kecheng_intro);
        kecheng_recycler = findViewById(R.id.kecheng_recycler);
        // The single request for this screen. There is no refresh, so the data is fetched only on
        // creation.
        getData();
    }

    private void getData() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("token", data.getString("token", ""));
        // The id extra is read again each time the request is built and sent as it is.
        map.put("id", getIntent().getStringExtra("id"));
        // The network call runs on io and the observer on the main thread, so the views can be set
        // inside onNext.
        get.getKeChengXQ(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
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
                            JSONObject object = new JSONObject(jsonObject.toString());
                            // The code is compared as a string, so only "1" counts as success.
                            // Returning here also skips the adapter setup at the end, leaving the
                            // list area empty.
                            if (!object.getString("code").equals("1")) {
                                ShowToast(object.getString("message"));
                                return;
                            }
                            JSONObject course = object.getJSONObject("data");
                            GlideUtil.displayRoundImage(KeChengActivity.this, course.getString("logo"), kecheng_image, 0);
                            kecheng_title.setText(course.getString("name"));
                            // The lecturer is shown after a lecturer label. The next lines
                            // reformat created_at through DateUtils and wrap user_count in a
                            // booked-count label, for example 12 becomes 已预约12人.
                            kecheng_name.setText("讲师：" + course.getString("lecturer"));
                            kecheng_date.setText(DateUtils.getDateFormat(course.getString("created_at")));
                            kecheng_num.setText("已预约" + course.getString("user_count") + "人");
                            kecheng_intro.setText(course.getString("intro"));
                            // Each element of lists adds one value to each of the five lists,
                            // keeping them aligned by index.
                            JSONArray lists = course.getJSONArray("lists");
                            for (int i = 0; i < lists.length(); i++) {
                                JSONObject video = lists.getJSONObject(i);
                                logo.add(video.getString("logo"));
                                title.add(video.getString("title"));
                                count.add(video.getString("purchase_number"));
                                price.add(video.getString("price"));
                                id.add(video.getString("id"));
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, and the code below still runs with
                            // whatever was parsed before it.
                            e.printStackTrace();
                        }
                        // The layout manager and adapter are set only after parsing, so the
                        // adapter is built from the filled lists. This also happens when parsing
                        // stopped partway.
                        kecheng_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                        kecheng_recycler.setAdapter(new Video_Adapter(KeChengActivity.this, logo, title, count, price, id));
                    }
                });
    }
}
