/*
 * Profile card fragment that fetches the signed-in user's data and fills a header with background
 * image, avatar, nickname, days since joining, three counters and a QR code. onCreateView inflates
 * the layout and initview looks up the views, then starts the request in the same pass. The
 * main-thread callback writes into those view fields. The token and uid sent come from the "DATA"
 * preferences that the settings screen also reads.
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

import com.bumptech.glide.Glide;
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

public class GerenOne_fragment extends Fragment {

    private ImageView tou_iamge,bg_image,erweima;
    private TextView name,case_count,forum_count,fensi_count,shijian;
    private SharedPreferences data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the request starts so the callback always has them to fill.
        View view = inflater.inflate(R.layout.gerenonefragment, null);
        initview(view);
        return view;
    }
    private void initview(View view) {
        // Preferences come from the hosting activity, so the fragment must be attached before
        // initview runs.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        bg_image= (ImageView) view.findViewById(R.id.bg_image);
        tou_iamge= (ImageView) view.findViewById(R.id.tou_iamge);
        name= (TextView) view.findViewById(R.id.name);
        shijian= (TextView) view.findViewById(R.id.shijian);
        case_count= (TextView) view.findViewById(R.id.case_count);
        forum_count= (TextView) view.findViewById(R.id.forum_count);
        fensi_count= (TextView) view.findViewById(R.id.fensi_count);
        erweima= (ImageView) view.findViewById(R.id.erweima);

        // The request is sent as soon as views are bound, each time onCreateView runs.
        getData();
    }

    //获取用户资料
    private void getData() {
        // Request parameters are the installed version, the token and the uid.
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        // getString falls back to "" when a key is absent, so a logged-out user sends empty token
        // and uid values.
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

                        // Views are filled in order, and the first missing key throws
                        // JSONException and leaves every later view unset. For example, without
                        // circle_num neither the follower count nor the QR code is shown.
                        try {
                            JSONObject jsonResults = new JSONObject(results.toString());
                            JSONObject body = jsonResults.getJSONObject("data");//获取json数据块信息

                            // Glide is tied to the activity returned by getActivity() at callback
                            // time.
                            Glide.with(getActivity())   // bg_image
                                    .load(body.getString("background_image"))
                                    .into(bg_image);

                            GlideUtil.displayRoundImage_head(getActivity(),body.getString("avatar"), tou_iamge, 64);
                            name.setText(body.getString("nick_name"));

                            // days_num is placed inside fixed label text; e.g. days_num 12 gives
                            // 入驻【设计灵感】12天.
                            shijian.setText("入驻【设计灵感】"+body.getString("days_num")+"天");
                            case_count.setText(body.getString("case_num"));
                            forum_count.setText(body.getString("circle_num"));
                            fensi_count.setText(body.getString("follower_count"));

//        二维码
                            Bitmap bitmap = CodeCreator.createQRCode(body.getString("share_links"),erweima.getWidth(),erweima.getHeight(),null);
                            // The QR bitmap encodes share_links at erweima's width and height as
                            // measured when the reply arrives. A WriterException from CodeCreator
                            // is caught together with JSON errors.
                            erweima.setImageBitmap(bitmap);


                        } catch (JSONException | WriterException e1) {
                            e1.printStackTrace();
                        }


                    }
                });
    }

}
