/*
 * Shows a horizontally paged gallery of stylists fetched from the server. On creation, initview
 * reads the saved token from the "DATA" preferences, wires the two buttons and calls getData.
 * getData posts the app version and token through getStylist on an IO thread and handles the reply
 * on the main thread. Each entry of data.display is split across six parallel lists, one per
 * field, and setAdapter then hands those lists to DaXiaoRecyclerAdapter and configures the
 * gallery's fling and paging animation. In the shown code setAdapter is called only from the
 * response callback, so the lists are filled before the adapter is built.
 */
package com.example.tz.tuozhe.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.DaXiaoRecyclerAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.Recyclerview.DLog;
import com.example.tz.tuozhe.Utils.Recyclerview.GalleryRecyclerView;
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

public class FindstyActivity extends BaseActivity implements View.OnClickListener {

    private GalleryRecyclerView mRecyclerView;
    private SharedPreferences data;

    /**
     * Six parallel lists where index i in each holds one field of the i-th stylist in the
     * response, appended together row by row in onNext so the same index refers to the same
     * stylist.
     */
    private List<String> images = new ArrayList<>();

    private List<String> name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> price = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> intro = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findsty);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // Must be assigned before getData runs, because getData reads the token from these
        // preferences.
        data = getSharedPreferences("DATA", MODE_PRIVATE);

        TextView all = (TextView) findViewById(R.id.all);
        ImageView return_ = (ImageView) findViewById(R.id.return_);

        mRecyclerView = (GalleryRecyclerView) findViewById(R.id.rv_list);
        DLog.setDebug(true);
        all.setOnClickListener(this);
        return_.setOnClickListener(this);
        getData();
    }

    private void setAdapter() {
        // The adapter receives the same list objects that onNext filled, and it is created once
        // per response.
        DaXiaoRecyclerAdapter mDaXiaoRecyclerAdapter = new DaXiaoRecyclerAdapter(getApplicationContext(), images, name, address, price, id, intro);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mDaXiaoRecyclerAdapter);
        // Each tuning call returns the gallery view so the calls can be chained, and they are
        // applied after the layout manager and adapter are set.
        mRecyclerView.initFlingSpeed(9000)
                .initPageParams(0, 60)
                .setAnimFactor(0.15f)
                .setAnimType(0);
    }

    @Override
    public void onClick(View v) {
        // The "all" view opens AllActivity on top of this screen, while the return arrow only
        // closes this screen.
        switch (v.getId()) {
            case R.id.all:
                Intent intent = new Intent(getApplicationContext(), AllActivity.class);
                startActivity(intent);
                break;
            case R.id.return_:
                finish();
                break;
        }
    }

    @SuppressLint("LongLogTag")
    private void getData() {
        ApiRet xc_caseDetails = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));

        // subscribeOn moves the request onto an IO thread while observeOn delivers onNext on the
        // main thread, which setAdapter needs because it touches views. onError and onCompleted
        // are empty, so a failed request shows nothing and leaves the gallery without an adapter.
        xc_caseDetails.getStylist(map)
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
                    public void onNext(JsonObject result) {
                        try {
                            // Converts the Gson tree to org.json to reach data.display; a missing
                            // key throws JSONException, which ends the loop and skips the
                            // remaining rows.
                            JSONObject jsonObject1 = new JSONObject(result.toString());
                            JSONObject data = jsonObject1.getJSONObject("data");
                            JSONArray jsonArray = data.getJSONArray("display");

                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                images.add(jsonObject.getString("avatar"));
                                name.add(jsonObject.getString("nick_name"));
                                price.add(jsonObject.getString("charge"));
                                address.add(jsonObject.getString("address"));
                                id.add(jsonObject.getString("uid"));
                                intro.add(jsonObject.getString("intro"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch as well, so after a parse failure the gallery shows
                        // whatever rows were appended before it, possibly none.
                        setAdapter();
                    }
                });
    }
}
