/*
 * Lets the user pick a city from a grid of recent picks or from a list of all cities fetched from
 * the server, and returns the pick to the caller. Names and ids are kept as parallel lists, one
 * pair for recent picks and one for all cities, so a tapped position indexes both lists of a pair.
 * Both taps go through choose(). It moves the pick to the front of the recent lists, caps them at
 * eight, stores them back through UserManager, then sets the result and finishes.
 */
package com.example.tz.tuozhe.Activity.Address;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.example.tz.tuozhe.Adapter.Address.AddressAdapter;
import com.example.tz.tuozhe.Adapter.Address.AllAddressAdapter;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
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
 * City picker: recent picks (prefs ZUIJIN / ZUIJIN_ID) and every city. A pick answers result code
 * 1 with the city name in the "address" extra.
 */
public class AllAddressActivity extends BaseActivity {
    private SharedPreferences data;
    /**
     * Parallel to address_id: index i of both lists is the same city, filled only by getData().
     */
    private List<String> address = new ArrayList<>();
    private List<String> address_id = new ArrayList<>();
    /**
     * Parallel to zuijin_id and loaded from preferences in initview(); choose() edits both lists
     * together to keep positions aligned.
     */
    private List<String> zuijin = new ArrayList<>();
    private List<String> zuijin_id = new ArrayList<>();
    private AllAddressAdapter allAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_address);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // Kept as a field because getData() reads the token from it.
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        // 最近选择: both files are comma-terminated lists of the same length
        for (String s : getSharedPreferences("ZUIJIN", MODE_PRIVATE).getString("zuijin", "").split(",")) {
            if (!s.isEmpty()) zuijin.add(s);
        }
        for (String s : getSharedPreferences("ZUIJIN_ID", MODE_PRIVATE).getString("zuijin_id", "").split(",")) {
            if (!s.isEmpty()) zuijin_id.add(s);
        }
        // If the counts differ, names and ids can no longer be paired by position, so both lists
        // are dropped rather than showing a name with the wrong id.
        if (zuijin_id.size() != zuijin.size()) {
            zuijin.clear();
            zuijin_id.clear();
        }
        findViewById(R.id.zuijin_text).setVisibility(zuijin.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView zuijin_recycler = findViewById(R.id.zuijin_recycler);
        zuijin_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter shows the zuijin list itself. choose() edits that list but then finishes the
        // activity, so no refresh is needed.
        AddressAdapter addressAdapter = new AddressAdapter(this, zuijin);
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {
                choose(zuijin.get(position), zuijin_id.get(position));
            }

            @Override
            public void onItemClick(View view1, int position, List<CheckBox> list_cb) {
            }
        });
        zuijin_recycler.setAdapter(addressAdapter);

        RecyclerView all_recycler = findViewById(R.id.all_recycler);
        all_recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same address list that getData() fills, so notifyDataSetChanged()
        // is enough to show the reply.
        allAddressAdapter = new AllAddressAdapter(this, address);
        allAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {
                choose(address.get(position), address_id.get(position));
            }

            @Override
            public void onItemClick(View view1, int position, List<CheckBox> list_cb) {
            }
        });
        all_recycler.setAdapter(allAddressAdapter);
        // Called last because onNext uses allAddressAdapter, which must already exist.
        getData();
    }

    private void getData() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("token", data.getString("token", ""));
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext may touch the adapter. onError does nothing, so a failed request leaves the list
        // empty.
        get.getAllAddress(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Cleared first so a repeated reply replaces the list instead of appending
                        // to it. A JSONException part way keeps the entries parsed before it.
                        address.clear();
                        address_id.clear();
                        try {
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                address.add(object.getString("cityname"));
                                address_id.add(object.getString("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        allAddressAdapter.notifyDataSetChanged();
                    }
                });
    }

    /** Puts the city first among the recent picks and answers it to the caller. */
    private void choose(String city, String id) {
        // Matched by id, so a city already in the list is moved rather than duplicated. Example:
        // recent [A,B,C] and a pick of B gives [B,A,C]. A new city D picked while eight are held
        // goes first, and the eighth entry drops off.
        int at = zuijin_id.indexOf(id);
        if (at >= 0) {
            zuijin.remove(at);
            zuijin_id.remove(at);
        }
        zuijin.add(0, city);
        zuijin_id.add(0, id);
        while (zuijin.size() > 8) {
            zuijin.remove(zuijin.size() - 1);
            zuijin_id.remove(zuijin_id.size() - 1);
        }
        // Persists both lists so the next opening of this picker shows the updated order.
        new UserManager(this).setZuiJin(zuijin);
        new UserManager(this).setZuiJinid(zuijin_id);
        Intent intent = new Intent();
        intent.putExtra("address", city);
        // The caller reads result code 1 and the "address" extra. Only the name is returned, not
        // the id.
        setResult(1, intent);
        finish();
    }
}
