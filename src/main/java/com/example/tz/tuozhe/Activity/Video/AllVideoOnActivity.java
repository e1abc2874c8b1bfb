/*
 * Shows one course video. It fetches the course details over Retrofit/RxJava, fills in the title
 * and an HTML introduction in a WebView, and then uses the charge, VIP and purchase flags plus the
 * stored vip flag to decide whether to play the video or show a price panel with a buy button. The
 * first item of the response's data array is kept in a field, so a purchase started from the buy
 * button and confirmed in a dialog can start playback without another details request. The token
 * and vip flag come from the "DATA" shared preferences, and the course id comes from the launching
 * intent's "id" extra.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Playback runs in a JCVideoPlayerStandard, and rl_fei is the panel shown in place of the player
 * while the course is unpaid.
 */
public class AllVideoOnActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_button;
    private JCVideoPlayerStandard jc_video;
    private RelativeLayout rl_fei;
    private TextView title_ke, money;
    private WebView jieshao;
    private Button pay_all;

    private String id;
    private SharedPreferences data;
    /**
     * Course object from the last details response; it stays null until getData's onNext has run,
     * and payVideo reads the link and title from it.
     */
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video_on);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        initview();
    }

    //初始化
    private void initview() {
        // The token and the vip flag are both read from this file, and a missing token is sent as
        // an empty string.
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        // The course id is sent unchanged in both the details request and the purchase request.
        id = getIntent().getStringExtra("id");

        jc_video = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        rl_fei = (RelativeLayout) findViewById(R.id.rl_fei);
        title_ke = (TextView) findViewById(R.id.title_ke);
        money = (TextView) findViewById(R.id.money);
        jieshao = (WebView) findViewById(R.id.jieshao);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        pay_all = (Button) findViewById(R.id.pay_all);

        // Only the buy button is wired to onClick; its visibility and text are set later from the
        // details response.
        pay_all.setOnClickListener(this);

        //获取课程详细
        getData();
    }


    //按键监听
    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example to leave full screen, the activity
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here as well as in onDestroy stops playback as soon as the activity leaves the
        // foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    //获取课程详细
    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();

        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", id);
        // type is fixed to "3" for the details request; payVideo sends the same version, token and
        // id fields without it.
        map.put("type", "3");

        Observable<JsonObject> observable = apiRet.getAllVideoXQ(map);

        // subscribeOn puts the network call on the io scheduler and observeOn delivers onNext on
        // the main thread, which the view updates below require; their order in the chain does not
        // change this.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Request failures reach this empty handler, so the screen keeps the layout's
                    // initial state.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject1) {
                        try {
                            // The Gson tree is reparsed with org.json and only the first element
                            // of "data" is used. A missing key or an empty array throws
                            // JSONException, which jumps to the catch below and leaves the views
                            // partly filled.
                            JSONObject jsonObject = new JSONObject(jsonObject1.toString());
                            JSONArray array = jsonObject.getJSONArray("data");
                            jsonObject = array.getJSONObject(0);
                            AllVideoOnActivity.this.jsonObject = jsonObject;

                            //标题
                            title_ke.setText(jsonObject.getString("title"));

                            //设置介绍支持Javascript
                            jieshao.getSettings().setJavaScriptEnabled(true);

                            // Wraps the course content in a page whose CSS stretches images to
                            // full width and whose onload script places each image absolutely.
                            // Image i gets top = i times its own height + 25 + the offsetTop of
                            // the first image's parent, so with 300-pixel images and an offsetTop
                            // of 10 the third image (i = 2) lands at 635px.
                            String html = "<html>" +
                                    "<meta charset=\\\"UTF-8\\\">" +
                                    "<header>" +
                                    "<style type=\\\"text/css\\\">" +
                                    "img{ width:100%!important;}" +
                                    "body{margin:0}" +
                                    "</style>" +
                                    "</header>" +
                                    "<body>" +
                                    jsonObject.getString("content") +
                                    "<script>\n" +
                                    "\twindow.onload = function(){\n" +
                                    "\t\tfor(var i=0;i<document.getElementsByTagName(\"img\").length;i++){\n" +
                                    "\t\t\tdocument.getElementsByTagName(\"img\")[i].style.width = \"100%\";\n" +
                                    "\t\t\tdocument.getElementsByTagName(\"img\")[i].parentNode.position = \"relative\";" +
                                    "\t\t\tdocument.getElementsByTagName(\"img\")[i].style.position = \"absolute\";" +
                                    "\t\t\tdocument.getElementsByTagName(\"img\")[i].style.left = \"0\";" +
                                    "\t\t\tdocument.getElementsByTagName(\"img\")[i].style.top = i*document.getElementsByTagName(\"img\")[i].offsetHeight+25+document.getElementsByTagName(\"img\")[0].parentNode.offsetTop+\"px\";" +
                                    "\t\t}\n" +
                                    "\t}\n" +
                                    "</script>" +
                                    "</body>" +
                                    "</html>";
                            // A null base URL loads the string as data; the SINGLE_COLUMN layout
                            // is applied after the load call.
                            jieshao.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                            jieshao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                            // Free courses (is_charge "0") play at once. Charged courses play when
                            // is_vip is "1" and the stored vip flag is "1", or when shop is "1";
                            // otherwise the price is shown. Flag values other than "0" and "1"
                            // match no branch and leave the views unchanged.
                            if (jsonObject.getString("is_charge").equals("1")) {
//              收费
                                if (jsonObject.getString("is_vip").equals("1")) {
//                 只会员免费
                                    if (data.getString("vip", "").equals("1")) {
//                 会员
                                        money.setText("免费");
                                        jc_video.setVisibility(View.VISIBLE);
                                        rl_fei.setVisibility(View.GONE);
                                        pay_all.setVisibility(View.GONE);
                                        // With an empty catalog_link the player is made visible
                                        // but never set up, so nothing plays.
                                        if (jsonObject.getString("catalog_link").isEmpty()) {
                                            return;
                                        }
                                        jc_video.setUp(jsonObject.getString("catalog_link"), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, jsonObject.getString("title"));
                                        jc_video.startPlayLogic();
                                    } else {
//                 非会员
                                        if (jsonObject.getString("shop").equals("1")) {
//                 已购买
                                            money.setText("已购买");
                                            rl_fei.setVisibility(View.GONE);
                                            pay_all.setVisibility(View.GONE);
                                            jc_video.setVisibility(View.VISIBLE);
                                            if (jsonObject.getString("catalog_link").isEmpty()) {
                                                return;
                                            }
                                            jc_video.setUp(jsonObject.getString("catalog_link"), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, jsonObject.getString("title"));
                                            jc_video.startPlayLogic();

                                        } else if (jsonObject.getString("shop").equals("0")) {
//                 未购买
                                            pay_all.setVisibility(View.VISIBLE);
                                            // For a price of "30" the label reads "30金币" and the
                                            // button reads "立即购买：30金币".
                                            money.setText(jsonObject.getString("price") + "金币");
                                            rl_fei.setVisibility(View.VISIBLE);
                                            jc_video.setVisibility(View.INVISIBLE);
                                            pay_all.setText("立即购买：" + jsonObject.getString("price") + "金币");
                                        }
                                    }

                                } else if (jsonObject.getString("is_vip").equals("0")) {
//                 会员也需购买
                                    if (jsonObject.getString("shop").equals("1")) {
//                 已购买
                                        money.setText("已购买");
                                        rl_fei.setVisibility(View.GONE);
                                        pay_all.setVisibility(View.GONE);
                                        jc_video.setVisibility(View.VISIBLE);
                                        if (jsonObject.getString("catalog_link").isEmpty()) {
                                            return;
                                        }
                                        jc_video.setUp(jsonObject.getString("catalog_link"), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, jsonObject.getString("title"));
                                        jc_video.startPlayLogic();
                                    } else if (jsonObject.getString("shop").equals("0")) {
//                 未购买
                                        money.setText(jsonObject.getString("price") + "金币");
                                        rl_fei.setVisibility(View.VISIBLE);
                                        jc_video.setVisibility(View.INVISIBLE);
                                        pay_all.setText("立即购买：" + jsonObject.getString("price") + "金币");
                                    }
                                }

                            } else if (jsonObject.getString("is_charge").equals("0")) {
//              免费
                                money.setText("免费");
                                jc_video.setVisibility(View.VISIBLE);
                                rl_fei.setVisibility(View.GONE);
                                pay_all.setVisibility(View.GONE);
                                if (jsonObject.getString("catalog_link").isEmpty()) {
                                    return;
                                }
                                jc_video.setUp(jsonObject.getString("catalog_link"), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, jsonObject.getString("title"));
                                jc_video.startPlayLogic();
                            }

                        } catch (JSONException e) {
                            // Parse failures are only logged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    //点击监听
    @Override
    public void onClick(View v) {
        // Only the buy button is handled here. A purchase needs a stored token; without one the
        // user is asked to log in and no dialog opens.
        switch (v.getId()) {
            case R.id.pay_all:
//                立即购买

                if (data.getString("token", "").isEmpty()) {
                    Toast.makeText(AllVideoOnActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                Dialog();
                break;
        }
    }

    //Dialog
    public void Dialog() {
        // Builds the confirmation from the custom mai_dialog layout, whose own title, message,
        // cancel and sure views are used instead of the builder's buttons.
        View view = LayoutInflater.from(AllVideoOnActivity.this).inflate(R.layout.mai_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AllVideoOnActivity.this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);

        title.setText("通知");
        message.setText("确定购买吗？");

        dialog.show();

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirming starts the asynchronous purchase and closes the dialog at once, without
        // waiting for the reply.
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                支付
                payVideo();

                dialog.dismiss();
            }
        });
    }

    //支付
    private void payVideo() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();

        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", id);

        // The purchase request carries only version, token and id, so the server identifies the
        // course by the same id used for the details.
        Observable<JsonObject> observable = apiRet.getSinglePayVideo(map);

        observable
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
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            String message = object.getString("message");

                            // Only this exact insufficient-coins message counts as failure; any
                            // other message is shown and then handled as a successful purchase.
                            if (message.equals("金币不足，请充值")) {
                                ShowToast(message);
                                return;
                            }

                            ShowToast(message);
                            money.setText("已购买");
                            jc_video.setVisibility(View.VISIBLE);
                            // The link and title come from the details response stored in the
                            // jsonObject field. With an empty link the method returns before the
                            // two lines that hide the price panel and the button.
                            if (AllVideoOnActivity.this.jsonObject.getString("catalog_link").isEmpty()) {
                                return;
                            }
                            jc_video.setUp(AllVideoOnActivity.this.jsonObject.getString("catalog_link"), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, AllVideoOnActivity.this.jsonObject.getString("title"));
                            jc_video.startPlayLogic();
                            rl_fei.setVisibility(View.GONE);
                            pay_all.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
