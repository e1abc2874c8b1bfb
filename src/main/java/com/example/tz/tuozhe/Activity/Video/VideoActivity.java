/*
 * Shows a purchasable video or video series. The intent's "type" extra picks one of two Retrofit
 * detail requests, and that response decides from is_charge, is_vip, shop and the stored vip flag
 * whether to start the player or show the price and paywall. For "dan" the response also fills the
 * catalogue list that the rl1 tab shows, while rl2 shows the HTML intro. Buying sends a Volley GET
 * to the endpoint chosen in initview, and the reply is posted to mHandler, which on success
 * unlocks playback and writes the lowered coin balance back through UserManager. data and items
 * are set by whichever detail request ran and are read again by the handler, so a purchase reply
 * relies on that request having loaded.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.tz.tuozhe.Adapter.CatalogueAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Payment endpoint, set in initview from type and read only by payVideo.
     */
    private String url;
    /**
     * The "DATA" preferences, which supply the token, the vip flag and the coin account for
     * requests, pricing checks and the balance update.
     */
    private SharedPreferences data1;
    /**
     * Message code for a failed payment request, which shows the generic error toast.
     */
    public static final int MIS = 0;

    /**
     * Item id from the intent, sent with both the detail request and the payment request.
     */
    private String id;
    /**
     * type selects the flow ("all" or "dan") and is checked again after payment; content holds the
     * series intro HTML and is filled only by getData2.
     */
    private String type, content;
    private JCVideoPlayerStandard jc_video;
    private RecyclerView rercycler_mulu;
    private TextView title, people_count, money, jieshao, vt11, vt22;
    private Button pay_all;
    private RelativeLayout rl_fei;
    /**
     * Parallel lists where index i holds the name and price of catalogue entry i; they feed
     * CatalogueAdapter in getData2 and on every rl1 click.
     */
    private ArrayList<String> de_title = new ArrayList<>();
    private ArrayList<String> de_money = new ArrayList<>();
    /**
     * Catalogue entries of a series; entry 0 is the one played and unlocked.
     */
    private JSONArray items;
    /**
     * Detail object of the last loaded response; its price and catalog_link are read again after
     * payment.
     */
    private JSONObject data;
    /**
     * Message code for a payment reply; msg.obj carries the raw response body.
     */
    public static final int PAY=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // Opened first because getData and getData2 read the token from it straight away.
        data1 = getSharedPreferences("DATA", MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        jc_video = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        title = (TextView) findViewById(R.id.title_ke);
        people_count = (TextView) findViewById(R.id.people_count);//已购人数
        money = (TextView) findViewById(R.id.money);
        ImageView down = (ImageView) findViewById(R.id.down);
        rl_fei = (RelativeLayout) findViewById(R.id.rl_fei);
        jieshao = (TextView) findViewById(R.id.jieshao);
        View title_line = findViewById(R.id.title_line);
        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
        TextView vt1 = (TextView) findViewById(R.id.vt1);
        vt11 = (TextView) findViewById(R.id.vt11);
        TextView vt2 = (TextView) findViewById(R.id.vt2);
        vt22 = (TextView) findViewById(R.id.vt22);
        rercycler_mulu = (RecyclerView) findViewById(R.id.rercycler_mulu);
        LinearLayout ll_button = (LinearLayout) findViewById(R.id.ll_button);
        pay_all = (Button) findViewById(R.id.pay_all);
        // type must be non-null; any value other than "all" or "dan" loads no detail and leaves
        // url unset.
        if (type.equals("all")) {
            url = UrlUtils.PAYVIDEO_ALL;
            // "all" loads one video whose intro is shown directly and whose tab row is hidden.
            getData();
            title_line.setVisibility(View.INVISIBLE);
            jieshao.setVisibility(View.VISIBLE);
            ll_button.setVisibility(View.GONE);
        } else if (type.equals("dan")) {
            url = UrlUtils.PAYVIDEO;
            // "dan" loads a series with a catalogue; its intro is rendered only when the rl2 tab
            // is clicked.
            getData2();
            title_line.setVisibility(View.VISIBLE);
            jieshao.setVisibility(View.INVISIBLE);
        }
        down.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every player instance so playback does not continue after the screen
        // leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued PAY and MIS messages so a late payment reply is not handled against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
    //视频单独
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data1.getString("token", ""));
        map.put("id", id);
        // Both detail requests send the same four parameters; the token is empty for a logged-out
        // user.
        map.put("type", "3");
        // The network call runs on the io scheduler and onNext runs on the main thread, which the
        // view updates below need.
        appService.getAllVideoXQ(map)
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
                    public void onNext(JsonObject jsonobject) {
                        try {
                            // The single-video response wraps its detail in a "data" array and
                            // only element 0 is used; an empty array throws JSONException, which
                            // is caught below.
                            JSONArray jsonArray = new JSONObject(jsonobject.toString()).getJSONArray("data");
                            data = jsonArray.getJSONObject(0);
                            // Loads the native ijkplayer libraries before the player gets a
                            // source; the null argument uses the default loader.
                            IjkMediaPlayer.loadLibrariesOnce(null);
                            title.setText(data.getString("title"));
                            people_count.setText(data.getString("purchase_number") + "已购买");
                            // An empty content leaves jieshao with its layout text.
                            if (!data.getString("content").isEmpty())
                                jieshao.setText(Html.fromHtml(data.getString("content")));
                            // is_charge "0" plays for free. With is_charge "1" and is_vip "1", a
                            // stored vip of "1" or a shop of "1" plays, and shop "0" shows the
                            // paywall; with is_vip "0" only shop decides. Example: is_charge "1",
                            // is_vip "1", stored vip "", shop "0" and price "30" give money "30金币"
                            // and pay_all "立即购买：30金币". Values other than "0" or "1" change
                            // nothing.
                            if (data.getString("is_charge").equals("1")) {
                                if (data.getString("is_vip").equals("1")) {
                                    if (data1.getString("vip", "").equals("1")) {
                                        money.setText("免费");
                                        jc_video.setVisibility(View.VISIBLE);
                                        rl_fei.setVisibility(View.GONE);
                                        // An empty link leaves the player visible but without a
                                        // source.
                                        if (data.getString("catalog_link").isEmpty())
                                            return;
                                        jc_video.setUp(data.getString("catalog_link"), 0
                                                , data.getString("title"));
                                        jc_video.startPlayLogic();
                                    } else if (data.getString("shop").equals("1")) {
                                        money.setText("免费");
                                        rl_fei.setVisibility(View.GONE);
                                        jc_video.setVisibility(View.VISIBLE);
                                        if (data.getString("catalog_link").isEmpty())
                                            return;
                                        jc_video.setUp(data.getString("catalog_link"), 0
                                                , data.getString("title"));
                                        jc_video.startPlayLogic();
                                    } else if (data.getString("shop").equals("0")) {
                                        money.setText(data.getString("price") + "金币");
                                        rl_fei.setVisibility(View.VISIBLE);
                                        jc_video.setVisibility(View.INVISIBLE);
                                        pay_all.setText("立即购买：" + data.getString("price") + "金币");
                                    }
                                } else if (data.getString("is_vip").equals("0")) {
                                    if (data.getString("shop").equals("1")) {
                                        money.setText("免费");
                                        rl_fei.setVisibility(View.GONE);
                                        jc_video.setVisibility(View.VISIBLE);
                                        if (data.getString("catalog_link").isEmpty())
                                            return;
                                        jc_video.setUp(data.getString("catalog_link"), 0
                                                , data.getString("title"));
                                        jc_video.startPlayLogic();
                                    } else if (data.getString("shop").equals("0")) {
                                        money.setText(data.getString("price") + "金币");
                                        rl_fei.setVisibility(View.VISIBLE);
                                        jc_video.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (data.getString("is_charge").equals("0")) {
                                money.setText("免费");
                                jc_video.setVisibility(View.VISIBLE);
                                rl_fei.setVisibility(View.GONE);
                                if (data.getString("catalog_link").isEmpty())
                                    return;
                                jc_video.setUp(data.getString("catalog_link"), 0
                                        , data.getString("title"));
                                jc_video.startPlayLogic();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    //视频合集
    private void getData2() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data1.getString("token", ""));
        map.put("id", id);
        map.put("type", "3");
        appService.getCaseXQ(map)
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
                    public void onNext(JsonObject jsonobject) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonobject.toString());
                            // The series response has a single "data" object whose "items" array
                            // lists the episodes.
                            data = jsonObject.getJSONObject("data");
                            items = data.getJSONArray("items");
                            IjkMediaPlayer.loadLibrariesOnce(null);
                            title.setText(data.getString("title"));
                            people_count.setText(data.getString("purchase_number") + "已购买");
                            // Kept for the rl2 tab, which renders it only when clicked.
                            content = data.getString("content");
                            if (data.getString("is_charge").equals("1")) {
                                if (data.getString("is_vip").equals("1")) {
                                    if (data1.getString("vip", "").equals("1")) {
                                        money.setText("免费");
                                        jc_video.setVisibility(View.VISIBLE);
                                        rl_fei.setVisibility(View.GONE);
                                        // Entry 0 is played. An empty items array throws
                                        // JSONException, and an empty link returns here; either
                                        // way the catalogue loop below is skipped.
                                        if (items.getJSONObject(0).getString("catalog_link").isEmpty())
                                            return;
                                        jc_video.setUp(items.getJSONObject(0).getString("catalog_link"), 0
                                                , items.getJSONObject(0).getString("catalog_name"));
                                        jc_video.startPlayLogic();
                                    } else if (data.getString("shop").equals("1")) {
                                        money.setText("免费");
                                        rl_fei.setVisibility(View.GONE);
                                        jc_video.setVisibility(View.VISIBLE);
                                        if (items.getJSONObject(0).getString("catalog_link").isEmpty())
                                            return;
                                        jc_video.setUp(items.getJSONObject(0).getString("catalog_link"), 0
                                                , items.getJSONObject(0).getString("catalog_name"));
                                        jc_video.startPlayLogic();
                                    } else if (data.getString("shop").equals("0")) {
                                        money.setText(data.getString("price") + "金币");
                                        rl_fei.setVisibility(View.VISIBLE);
                                        jc_video.setVisibility(View.INVISIBLE);
                                        pay_all.setText("立即购买：" + data.getString("price") + "金币");
                                    }
                                } else if (data.getString("is_vip").equals("0")) {
                                    if (data.getString("shop").equals("1")) {
                                        money.setText("免费");
                                        rl_fei.setVisibility(View.GONE);
                                        jc_video.setVisibility(View.VISIBLE);
                                        if (items.getJSONObject(0).getString("catalog_link").isEmpty())
                                            return;
                                        jc_video.setUp(items.getJSONObject(0).getString("catalog_link"), 0
                                                , items.getJSONObject(0).getString("catalog_name"));
                                        jc_video.startPlayLogic();
                                    } else if (data.getString("shop").equals("0")) {
                                        money.setText(data.getString("price") + "金币");
                                        rl_fei.setVisibility(View.VISIBLE);
                                        jc_video.setVisibility(View.INVISIBLE);
                                        pay_all.setText("立即购买：" + data.getString("price") + "金币");
                                    }
                                }
                            } else if (data.getString("is_charge").equals("0")) {
                                money.setText("免费");
                                jc_video.setVisibility(View.VISIBLE);
                                rl_fei.setVisibility(View.GONE);
                                // Returning on an empty link also skips the catalogue loop below,
                                // so de_title and de_money stay empty and rl1 shows an empty list.
                                if (items.getJSONObject(0).getString("catalog_link").isEmpty())
                                    return;
                                jc_video.setUp(items.getJSONObject(0).getString("catalog_link"), 0
                                        , items.getJSONObject(0).getString("catalog_name"));
                                jc_video.startPlayLogic();
                            }

                            // Appends without clearing, once per response.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                de_title.add(item.getString("catalog_name"));
                                de_money.add(item.getString("price"));
                            }
                            // The list never scrolls on its own.
                            rercycler_mulu.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            CatalogueAdapter catalogueAdapter = new CatalogueAdapter(getApplicationContext(), de_title, de_money);
                            rercycler_mulu.setAdapter(catalogueAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    //付费
    private void payVideo() {
        // Query values are appended as they are, without URL encoding; for example token "abc" and
        // id "7" end the URL with "&token=abc&id=7".
        String url1 = url + "?version=" + Version.PackageName(VideoActivity.this) + "&token=" + data1.getString("token", "") + "&id=" + id;
        // A new RequestQueue is created on each purchase attempt.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(url1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Both outcomes are routed through mHandler, which does all the UI work
                        // for the purchase.
                        Message msg = new Message();
                        msg.obj = s;
                        msg.what = PAY;
                        mHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or HTTP error ends here and only shows R.string.mistake.
                mHandler.sendEmptyMessage(MIS);
            }
        }
        );
        queue.add(request);
    }


    /**
     * Bound to the main looper, so handleMessage may touch views; its pending messages are removed
     * in onDestroy.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MIS:
                    Toast.makeText(VideoActivity.this, R.string.mistake, Toast.LENGTH_SHORT).show();
                    break;
                case PAY:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // The reply must contain "message"; a missing key throws JSONException and
                        // nothing on screen changes.
                        String text = jsonObject.getString("message");

                        // Only this exact text is treated as a failure; every other message takes
                        // the success path below.
                        if (text.equals("金币不足，请充值")) {
                            Toast.makeText(VideoActivity.this, "金币不足", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(VideoActivity.this, text, Toast.LENGTH_SHORT).show();
                            money.setText("免费");
                            jc_video.setVisibility(View.VISIBLE);
                            // For "dan" the unlocked video is catalogue entry 0 from items, and
                            // for "all" it is data's own link, the same source the loader would
                            // have played.
                            if (type.equals("dan")) {
                                if (items.getJSONObject(0).getString("catalog_link").isEmpty())
                                    return;
                                jc_video.setUp(items.getJSONObject(0).getString("catalog_link"), 0
                                        , items.getJSONObject(0).getString("catalog_name"));
                                jc_video.startPlayLogic();
                                rl_fei.setVisibility(View.GONE);
                            } else if (type.equals("all")) {
                                if (data.getString("catalog_link").isEmpty())
                                    return;
                                jc_video.setUp(data.getString("catalog_link"), 0
                                        , data.getString("title"));
                                jc_video.startPlayLogic();
                                rl_fei.setVisibility(View.GONE);
                            }
                            //刷新usermanager的金额数量
                            int money2 = Integer.parseInt(data.getString("price"));
                            int money1 = Integer.parseInt(data1.getString("account", "0"));
                            UserManager userManager = new UserManager(getApplicationContext());
                            // Rewrites every stored user field, copying each one from data1 except
                            // the new balance and the literal "1" in the eighth position.
                            userManager.setData(data1.getString("token", ""), data1.getString("mobile_name", ""),
                                    data1.getString("nick_name", ""), data1.getString("sex", ""), data1.getString("uid", ""),
                                    data1.getString("user_type", ""), data1.getString("avatar", ""),
                                    "1", data1.getString("address", ""),
                                    data1.getString("intor", ""), money1 - money2 + "", data1.getString("follow", "0"),
                                    data1.getString("follower", "0"), data1.getString("vip", ""),
                                    data1.getString("is_qq", ""), data1.getString("is_weixin", ""),
                                    data1.getString("is_weibo", ""), data1.getString("ry_token", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl1:
                // Catalogue tab: rebuilds the layout manager and adapter from the current lists on
                // every click; for "all" the lists are empty.
                vt11.setVisibility(View.VISIBLE);
                vt22.setVisibility(View.GONE);
                rercycler_mulu.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                CatalogueAdapter catalogueAdapter = new CatalogueAdapter(getApplicationContext(), de_title, de_money);
                rercycler_mulu.setAdapter(catalogueAdapter);
                jieshao.setVisibility(View.GONE);
                rercycler_mulu.setVisibility(View.VISIBLE);
                break;
            case R.id.rl2:
                vt11.setVisibility(View.GONE);
                vt22.setVisibility(View.VISIBLE);
                // content is set only by a loaded series; otherwise jieshao keeps what it shows.
                if (content != null)
                    jieshao.setText(Html.fromHtml(content));
                rercycler_mulu.setVisibility(View.GONE);
                jieshao.setVisibility(View.VISIBLE);
                break;
            case R.id.pay:
                // Purchase needs a stored token; an empty one only prompts the user to log in.
                if (data1.getString("token", "").isEmpty()) {
                    Toast.makeText(VideoActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                } else
                    payVideo();
                break;
        }
    }
}
