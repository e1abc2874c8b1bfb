/*
 * Contact-style card fragment that fetches the signed-in user's profile and shows avatar,
 * nickname, address, login name, intro and a share QR code. onCreateView inflates the layout,
 * initview binds the views, and then the request is sent at once. Its main-thread callback fills
 * the bound views. The token and uid come from the shared "DATA" preferences.
 */
package com.example.tz.tuozhe.Activity.Sty;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Zxing.encode.CodeCreator;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GerenTwo_fragment extends Fragment {
    private ImageView head_iamge,erweima;
    private TextView name,address,mobile,intro;
    private SharedPreferences data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and view lookup finish before getData runs, so the callback never meets unset
        // view fields.
        View view = inflater.inflate(R.layout.gerentwofragment, null);
        initview(view);
        return view;

    }

    private void initview(View view) {
        // Reading preferences through getActivity() needs the fragment to be attached when
        // onCreateView runs.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        head_iamge= (ImageView) view.findViewById(R.id.head_iamge);
        name= (TextView) view.findViewById(R.id.name);
        address= (TextView) view.findViewById(R.id.address);
        mobile= (TextView) view.findViewById(R.id.mobile);
        intro= (TextView) view.findViewById(R.id.intro);
        erweima= (ImageView) view.findViewById(R.id.erweima);
        getData();
    }
    //获取用户资料
    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        // A missing token or uid is sent as an empty string, the getString default.
        map.put("token", data.getString("token", ""));
        map.put("uid", data.getString("uid", ""));
        apiRet.getUserData(map)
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
                    public void onNext(JsonObject results) {

                        // Keys are read one by one while views are filled. A missing key throws
                        // and stops the remaining assignments, e.g. without address, neither
                        // mobile, intro nor the QR code is set.
                        try {
                            JSONObject jsonResults = new JSONObject(results.toString());
                            JSONObject body = jsonResults.getJSONObject("data");//获取json数据块信息
                            GlideUtil.displayRoundImage_head(getActivity(),body.getString("avatar"), head_iamge, 64);
                            name.setText(body.getString("nick_name"));
                            address.setText(body.getString("address"));
                            // The mobile label shows the account's login_name field from the
                            // reply.
                            mobile.setText(body.getString("login_name"));
                            intro.setText(body.getString("intro"));
//        二维码
                            Bitmap bitmap = CodeCreator.createQRCode(body.getString("share_links"),erweima.getWidth(),erweima.getHeight(),null);
                            // The QR code is drawn from share_links at erweima's current measured
                            // size. A WriterException from encoding is caught with JSON errors and
                            // only printed.
                            erweima.setImageBitmap(bitmap);


                        } catch (JSONException | WriterException e1) {
                            e1.printStackTrace();
                        }


                    }
                });
    }


}
