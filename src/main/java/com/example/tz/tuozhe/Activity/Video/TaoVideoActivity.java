/*
 * Shows a course detail screen whose course id comes from the launching intent. getData fetches
 * the course JSON once, caches the raw text in videoMessage and hands it to setData. setData
 * stores the "data" object in data1 and decides, for the item at position1, whether to play it or
 * to show its price and buy buttons. It also rebuilds the parallel per-item lists used by the
 * catalogue tab, the download screen and single-item purchase. A catalogue click changes position1
 * and re-runs setData on the cached text without a new request. The two buy buttons record their
 * choice in biaoshi before a confirm dialog runs the whole-course or single-item purchase, whose
 * callbacks update the player from data1.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.DownVideoActivity;
import com.example.tz.tuozhe.Adapter.CatalogueAdapter;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * onClick dispatches on the clicked view's id; every button, tab and related-video slot registered
 * in initview routes through it.
 */
public class TaoVideoActivity extends BaseActivity implements View.OnClickListener {
    private JCVideoPlayerStandard jc_video;
    private RelativeLayout rl_fei;
    private TextView title_ke, money;
    private Button pay_all, pay_dan;
    private RelativeLayout rl1, rl2;
    private TextView vt1, vt2, vt11, vt22;
    private RelativeLayout rl3;
    private RecyclerView rercycler_mulu;
    private WebView jieshao;
    private TextView tishi;
    private LinearLayout ll_button;
    /**
     * The "data" object of the last parsed detail response, assigned in setData; the related-video
     * handling and both purchase callbacks read it, so they rely on setData having parsed a
     * response first.
     */
    private JSONObject data1;
    /**
     * html is built only when the course content is non-empty, so it stays null for a course
     * without content.
     */
    private String content, html;
    private RelativeLayout rr_video1, rr_video2;
    private ImageView video_1, video_2;
    private TextView text_1, text_2;
    /**
     * Index of the selected item, shared by data1's "items" array and the de_ lists; it starts at
     * 0 and only a catalogue click changes it.
     */
    private int position1 = 0;
    /**
     * Preferences file "DATA"; the "token" and "vip" values read from it drive login checks,
     * request params and member pricing.
     */
    private SharedPreferences data;
    /**
     * setData fills these three in step, one entry per item, so the same index refers to the same
     * item in each; the catalogue adapter is given de_title and de_money directly.
     */
    private ArrayList<String> de_title = new ArrayList<>(), de_money = new ArrayList<>(), de_id = new ArrayList<>();
    /**
     * biaoshi is "1" or "2" depending on which buy button opened the dialog; an empty relevant id
     * means that related-video slot has nothing to open.
     */
    private String biaoshi, relevant_id1 = "", relevant_id2 = "";
    /**
     * is_money holds "1" for items the user can watch without paying and "0" otherwise, aligned by
     * index with name, logo and url.
     */
    private ArrayList<String> is_money = new ArrayList<>();
    private ArrayList<String> logo = new ArrayList<>();
    private ArrayList<String> url = new ArrayList<>();
    private ArrayList<String> name = new ArrayList<>();
    /**
     * Set to "1" when the whole course is free or bought, which makes every catalogue entry free;
     * it is only ever set to "1", never back to "0".
     */
    private String is_single_video = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_video);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Views and listeners must be bound before getData, because its callback writes into them.
        initview();
    }

    private void initview() {
        // Loaded first because getData reads the token from it to build the request.
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        jc_video = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        rl_fei = (RelativeLayout) findViewById(R.id.rl_fei);
        title_ke = (TextView) findViewById(R.id.title_ke);
        money = (TextView) findViewById(R.id.money);
        pay_all = (Button) findViewById(R.id.pay_all);
        pay_dan = (Button) findViewById(R.id.pay_dan);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        vt1 = (TextView) findViewById(R.id.vt1);
        vt2 = (TextView) findViewById(R.id.vt2);
        vt11 = (TextView) findViewById(R.id.vt11);
        vt22 = (TextView) findViewById(R.id.vt22);
        rercycler_mulu = (RecyclerView) findViewById(R.id.rercycler_mulu);
        jieshao = (WebView) findViewById(R.id.jieshao);
        tishi = (TextView) findViewById(R.id.tishi);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        rr_video1 = (RelativeLayout) findViewById(R.id.rr_video1);
        rr_video2 = (RelativeLayout) findViewById(R.id.rr_video2);
        video_1 = (ImageView) findViewById(R.id.video_1);
        video_2 = (ImageView) findViewById(R.id.video_2);
        text_1 = (TextView) findViewById(R.id.text_1);
        text_2 = (TextView) findViewById(R.id.text_2);
        rl3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rr_video1.setOnClickListener(this);
        rr_video2.setOnClickListener(this);
        pay_all.setOnClickListener(this);
        pay_dan.setOnClickListener(this);
        findViewById(R.id.down).setOnClickListener(this);
        // Called last so every view field is assigned before the response arrives.
        getData();
    }


    @Override
    public void onBackPressed() {
        // When backPress returns true the player has handled the press itself, so the activity
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayerStandard.releaseAllVideos();
        setContentView(R.layout.view_null);
    }

    //获取课程详情
    private void getData() {
        // Detail request; the same version and token params are sent by both purchase calls.
        ApiRet retService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        params.put("token", data.getString("token", ""));
        // The course id from the launching intent; payVideo_tao sends the same extra.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("type", "3");
        Observable<JsonObject> getXQ = retService.getXQ(params);
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // may touch views directly.
        getXQ.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // Nothing is done on failure, so the views keep their initial layout state.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The raw text is kept so a catalogue click can re-parse it without another
                // request.
                videoMessage = jsonObject.toString();
                // Must run before the related-video block, because it assigns data1.
                setData(videoMessage);

                try {
                    // With no entries both slots are hidden, with one entry only the first slot is
                    // filled, and with two or more only indices 0 and 1 are used; for example
                    // three entries still show just the first two.
                    JSONArray relevant = data1.getJSONArray("relevant");
                    if (relevant.length() == 0) {
                        rr_video1.setVisibility(View.GONE);
                        rr_video2.setVisibility(View.GONE);
                    } else if (relevant.length() == 1) {
                        GlideUtil.displayRoundImage(getApplicationContext(), relevant.getJSONObject(0).getString("logo"), video_1, 0);
                        text_1.setText(relevant.getJSONObject(0).getString("title"));
                        relevant_id1 = relevant.getJSONObject(0).getString("id");
                        rr_video2.setVisibility(View.GONE);
                    } else {
                        GlideUtil.displayRoundImage(getApplicationContext(), relevant.getJSONObject(0).getString("logo"), video_1, 0);
                        GlideUtil.displayRoundImage(getApplicationContext(), relevant.getJSONObject(1).getString("logo"), video_2, 0);
                        text_1.setText(relevant.getJSONObject(0).getString("title"));
                        text_2.setText(relevant.getJSONObject(1).getString("title"));
                        relevant_id1 = relevant.getJSONObject(0).getString("id");
                        relevant_id2 = relevant.getJSONObject(1).getString("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Description tab: it shows the web view and loads html, the wrapped page with styles
            // and image script built in setData.
            case R.id.rl1:
                vt11.setVisibility(View.VISIBLE);
                vt22.setVisibility(View.GONE);
                rl3.setVisibility(View.VISIBLE);
                rercycler_mulu.setVisibility(View.GONE);
                jieshao.setVisibility(View.VISIBLE);
                jieshao.getSettings().setJavaScriptEnabled(true);
                jieshao.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                jieshao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                break;
            // Catalogue tab: the adapter is recreated on each click from the current de_title and
            // de_money.
            case R.id.rl2:
                vt11.setVisibility(View.GONE);
                vt22.setVisibility(View.VISIBLE);
                rl3.setVisibility(View.GONE);
                // One column with vertical scrolling disabled in the layout manager itself.
                StaggeredGridLayoutManager manager2 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                rercycler_mulu.setLayoutManager(manager2);
                CatalogueAdapter adapter1 = new CatalogueAdapter(getApplicationContext(), de_title, de_money);
                adapter1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Re-running setData on the cached response replays the play-or-pay
                        // decision for the chosen item and rebuilds all lists, including the
                        // pay_dan label.
                        position1 = position;
                        setData(videoMessage);
                    }

                    @Override
                    public void onItemClick(View view, int position, List<CheckBox> list) {

                    }
                });
                rercycler_mulu.setAdapter(adapter1);
                jieshao.setVisibility(View.GONE);
                rercycler_mulu.setVisibility(View.VISIBLE);
                break;
            case R.id.pay_all:
                // An empty token means no login, so only a toast is shown and no dialog opens.
                if (data.getString("token", "").isEmpty()) {
                    Toast.makeText(TaoVideoActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    // biaoshi must be set before Dialog, whose confirm button reads it.
                    biaoshi = "1";
                    Dialog();
                }
                break;
            case R.id.pay_dan:
                if (data.getString("token", "").isEmpty()) {
                    Toast.makeText(TaoVideoActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    biaoshi = "2";
                    Dialog();
                }
                break;
            case R.id.down:
                // The four lists are filled in step by setData, so the receiving screen can index
                // them together.
                intent = new Intent(getApplicationContext(), DownVideoActivity.class);
                intent.putStringArrayListExtra("name", name);
                intent.putStringArrayListExtra("logo", logo);
                intent.putStringArrayListExtra("url", url);
                intent.putStringArrayListExtra("is_money", is_money);
                startActivity(intent);
                break;
            case R.id.rr_video1:
                // The slot stays empty when the response had fewer related videos than slots.
                if (relevant_id1.isEmpty()) {//关联视频id为空
                    return;
                }
                intent = new Intent(getApplicationContext(), AllVideoOnActivity.class);
                intent.putExtra("id", relevant_id1);
                startActivity(intent);//打开视频播放详情页面
                break;
            case R.id.rr_video2:
                if (relevant_id2.isEmpty()) {//关联视频id为空
                    return;
                }
                intent = new Intent(getApplicationContext(), AllVideoOnActivity.class);
                intent.putExtra("id", relevant_id2);
                startActivity(intent);//打开视频播放详情页面
                break;
        }
    }

    //打开Dialog
    public void Dialog() {
        // Builds the confirm dialog from a custom layout; cancel only dismisses it, and confirm
        // starts the purchase chosen by biaoshi.
        final View view = LayoutInflater.from(TaoVideoActivity.this).inflate(R.layout.mai_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(TaoVideoActivity.this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);
        title.setText("通知");
        message.setText("确定购买吗？");
        alertDialog.show();
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" and "2" are handled; any other biaoshi value leaves the dialog open and
                // sends no request.
                if (biaoshi.equals("1")) {//购买视频课程 全部
                    payVideo_tao();
                    alertDialog.dismiss();
                } else if (biaoshi.equals("2")) {//购买视频课程  单独
                    payVideo_dan();
                    alertDialog.dismiss();
                }
            }
        });
    }

    //视频/音频 购买全部视频
    private void payVideo_tao() {
        // Whole-course purchase, sent with the same course id as the detail request.
        ApiRet retService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        params.put("token", data.getString("token", ""));
        params.put("id", getIntent().getStringExtra("id"));//课程 or 视频 id
        Observable<JsonObject> getAllPayVideo = retService.getAllPayVideo(params);
        getAllPayVideo.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject js = new JSONObject(jsonObject.toString());
                    String message = js.getString("message");
                    // Failure is detected only by this exact message text; any other message is
                    // shown and then treated as a successful purchase.
                    if (message.equals("金币不足，请充值")) {
                        Toast.makeText(getApplicationContext(), "金币不足", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        money.setText("免费");
                        jc_video.setVisibility(View.VISIBLE);
                        // After a course purchase the first item, index 0, is played whatever
                        // position1 is.
                        JSONArray items = data1.getJSONArray("items");
                        // An empty link shows the tishi hint instead of playing, and the price
                        // area and buttons stay as they were.
                        if (items.getJSONObject(0).getString("catalog_link").isEmpty()) {
                            tishi.setText("视频有误，去看看其他视频");
                        } else {
                            jc_video.setUp(items.getJSONObject(0).getString("catalog_link"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, items.getJSONObject(0).getString("catalog_name"));
                            jc_video.startPlayLogic();
                            rl_fei.setVisibility(View.INVISIBLE);
                            ll_button.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //视频/音频 购买单独视频
    private void payVideo_dan() {
        // Single-item purchase for the selected item; de_id must have an entry at position1, so
        // setData must have filled the lists.
        ApiRet retService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        params.put("token", data.getString("token", ""));
        params.put("id", de_id.get(position1));//本节 id
        Observable<JsonObject> getSinglePayVideo = retService.getSinglePayVideo(params);
        getSinglePayVideo.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject js = new JSONObject(jsonObject.toString());
                    String message = js.getString("message");
                    String code = js.getString("code");
                    JSONArray items = data1.getJSONArray("items");
                    // Unlike the whole-course purchase, success here is judged by code "1"; any
                    // other code only shows the message.
                    if (code.equals("1")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        jc_video.setVisibility(View.VISIBLE);
                        if (items.getJSONObject(position1).getString("catalog_link").isEmpty()) {
                            tishi.setText("视频有误，去看看其他视频");
                        } else {
                            // The player title here comes from "title", while the other play paths
                            // use "catalog_name".
                            jc_video.setUp(items.getJSONObject(position1).getString("catalog_link"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, items.getJSONObject(position1).getString("title"));
                            jc_video.startPlayLogic();
                            rl_fei.setVisibility(View.GONE);
                            // Only the single-item button is hidden, so the whole-course button
                            // stays visible if ll_button was shown.
                            pay_dan.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Raw text of the last detail response; getData writes it and catalogue clicks pass it back to
     * setData.
     */
    private String videoMessage;

    private void setData(String jsonObject) {
        // Any current playback is stopped before the new choice, so switching items does not leave
        // the previous video playing.
        jc_video.setVisibility(View.GONE);
        JCVideoPlayerStandard.releaseAllVideos();
        try {
            JSONObject js = new JSONObject(jsonObject);
            data1 = js.getJSONObject("data");
            title_ke.setText(data1.getString("title"));
            // The page puts content in a body with CSS that makes images full width and indents
            // text, plus an onload script that stacks images absolutely: top is i times the image
            // height plus 25 plus the first image's parent offsetTop, so with i = 2, height 200
            // and offsetTop 50 the top is 475px.
            if (!data1.getString("content").isEmpty()) {
                content = data1.getString("content");
                html = "<html>" +
                        "<meta charset=\\\"UTF-8\\\">" +
                        "<header>" +
                        "<style type=\\\"text/css\\\">img{ width:100%!important;}" +
                        "body{margin:0}div,span,p{text-indent:2em;color: #666;font-size: 1.0rem!important}span{font-size: 1.0rem!important}p{margin:0}ol,ul{list-style:none}" +
                        "</style></header>" +
                        "<body>" + content +
                        "<script>" +
                        "\n\twindow.onload = function(){" +
                        "\n\t\tfor(var i=0;i<document.getElementsByTagName(\"img\").length;i++){" +

                        "\n\t\t\tdocument.getElementsByTagName(\"img\")[i].style.width = \"100%\";" +//定义图片width样式为100%
                        "\n\t\t\tdocument.getElementsByTagName(\"img\")[i].parentNode.position = \"relative\";" +//指定父节点为相对布局
                        "\t\t\tdocument.getElementsByTagName(\"img\")[i].style.position = \"absolute\";" +//指定img标签样式为绝对布局
                        "\t\t\tdocument.getElementsByTagName(\"img\")[i].style.left = \"0\";" +//指定img标签左边距无
                        "\t\t\tdocument.getElementsByTagName(\"img\")[i].style.top = i*document.getElementsByTagName(\"img\")[i].offsetHeight+25+document.getElementsByTagName(\"img\")[0].parentNode.offsetTop+\"px\";" +//指定img标签上边距根据网页加载顺序定
                        "\t\t}" +
                        "\n\t}\n" +
                        "</script></body></html>";

                jieshao.getSettings().setJavaScriptEnabled(true);
                // The raw content is loaded here; the html wrapper is only loaded from the
                // description tab.
                jieshao.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                jieshao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            // Course-level pricing: a free course, or a paid course already bought, hides the buy
            // buttons and sets is_single_video to "1"; an unbought paid course shows them with the
            // course price, and any other value leaves ll_button unchanged.
            if (data1.getString("is_charge").equals("0")) {//课程免费
                ll_button.setVisibility(View.GONE);
                is_single_video = "1";
            } else if (data1.getString("is_charge").equals("1")) {//课程收费
                if (data1.getString("shop").equals("1")) {//收费课程 购买了
                    ll_button.setVisibility(View.GONE);
                    is_single_video = "1";
                } else if (data1.getString("shop").equals("0")) {//收费课程 没购买
                    ll_button.setVisibility(View.VISIBLE);
                    pay_all.setText("购买全部：" + data1.getString("price") + "金币");
                }
            }
            JSONArray items = data1.getJSONArray("items");
            // With no items the lists are not cleared or refilled, so they keep whatever a
            // previous parse left in them.
            if (items.length() == 0) {//课程没有视频
                tishi.setText("暂时没有视频，去看看别的视频吧");
                jc_video.setVisibility(View.GONE);
                rl_fei.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            } else {
                // Item-level decision for the selected item; for example is_charge "1", is_vip "1"
                // and a stored vip of "1" make it free to play.
                JSONObject object = items.getJSONObject(position1);
                if (object.getString("is_charge").equals("1")) {//单个 收费
                    if (object.getString("is_vip").equals("1")) {//单个 收费 是会员免费的
                        if (data.getString("vip", "").equals("1")) {//用户是会员
                            money.setText("免费");
                            jc_video.setVisibility(View.VISIBLE);
                            rl_fei.setVisibility(View.INVISIBLE);
                            pay_dan.setText("购买本节：免费");
                            if (object.getString("catalog_link").isEmpty()) {
                                tishi.setText("视频有误，去看看其他视频");
                            } else {
                                jc_video.setUp(object.getString("catalog_link"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, object.getString("catalog_name"));
                                jc_video.startPlayLogic();
                            }
                        } else {//用户不是会员
                            // A non-member may still watch if either this item or the whole course
                            // was bought.
                            if (object.getString("shop").equals("1") || data1.getString("shop").equals("1")) {//单个 收费 是会员免费的 用户不是会员 单个视频购买了  或者 课程购买了
                                money.setText("已购买");
                                rl_fei.setVisibility(View.INVISIBLE);
                                jc_video.setVisibility(View.VISIBLE);
                                pay_dan.setText("购买本节：免费");
                                if (object.getString("catalog_link").isEmpty()) {
                                    tishi.setText("视频有误，去看看其他视频");
                                } else {
                                    jc_video.setUp(object.getString("catalog_link"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, object.getString("catalog_name"));
                                    jc_video.startPlayLogic();
                                }
                            } else if (object.getString("shop").equals("0") && data1.getString("shop").equals("0")) {//单个 收费 是会员免费的 用户不是会员 视频没购买
                                ll_button.setVisibility(View.VISIBLE);
                                money.setText(object.getString("price") + "金币");
                                rl_fei.setVisibility(View.VISIBLE);
                                jc_video.setVisibility(View.GONE);
                                pay_dan.setText("购买本节：" + object.getString("price") + "金币");
                            }
                        }
                    } else if (object.getString("is_vip").equals("0")) {//单个 收费 不是 会员免费的
                        if (object.getString("shop").equals("1") || data1.getString("shop").equals("1")) {//单个 收费 不是 会员免费的 单个视频购买了  或者 课程购买了
                            money.setText("已购买");
                            rl_fei.setVisibility(View.INVISIBLE);
                            jc_video.setVisibility(View.VISIBLE);
                            pay_dan.setText("购买本节：已购买");
                            if (object.getString("catalog_link").isEmpty()) {
                                tishi.setText("视频有误，去看看其他视频");
                            } else {
                                jc_video.setUp(object.getString("catalog_link"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, object.getString("catalog_name"));
                                jc_video.startPlayLogic();
                            }
                        } else if (object.getString("shop").equals("0") && data1.getString("shop").equals("0")) {//单个 收费 不是 会员免费的 视频没购买
                            money.setText(object.getString("price") + "金币");
                            rl_fei.setVisibility(View.VISIBLE);
                            jc_video.setVisibility(View.GONE);
                            pay_dan.setText("购买本节：" + object.getString("price") + "金币");
                        }
                    }
                } else if (object.getString("is_charge").equals("0")) {//单个 是免费的
                    money.setText("免费");
                    jc_video.setVisibility(View.VISIBLE);
                    rl_fei.setVisibility(View.INVISIBLE);
                    pay_dan.setText("购买本节：免费");
                    if (object.getString("catalog_link").isEmpty()) {
                        tishi.setText("视频有误，去看看其他视频");
                    } else {
                        jc_video.setUp(object.getString("catalog_link"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, object.getString("catalog_name"));
                        jc_video.startPlayLogic();
                    }
                }
                // All seven lists are cleared first, so re-running setData replaces their entries
                // instead of appending duplicates.
                de_money.clear();
                de_title.clear();
                de_id.clear();
                name.clear();
                logo.clear();
                url.clear();
                is_money.clear();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject object1 = items.getJSONObject(i);
                    de_title.add(object1.getString("catalog_name"));
                    name.add(object1.getString("title"));
                    logo.add(object1.getString("logo"));
                    url.add(object1.getString("catalog_link"));
                    // When the course is free or bought, every item is labelled free; otherwise
                    // the checks run in order: bought, price "0", not member-free, user is a
                    // member, else the price. For example price "30", is_vip "1", no purchase and
                    // no membership gives "30金币" with is_money "0".
                    if (is_single_video.equals("1")) {
                        de_money.add("免费");
                        is_money.add("1");
                    } else if (is_single_video.equals("0")) {
                        if (object1.getString("shop").equals("1") || data1.getString("shop").equals("1")) {//单个 是购买的
                            de_money.add("已购买");
                            is_money.add("1");
                        } else if (object1.getString("price").equals("0")) {//视频/单独 免费的
                            de_money.add("免费");
                            is_money.add("1");
                        } else if (object1.getString("is_vip").equals("0")) {
                            de_money.add(object1.getString("price") + "金币");
                            is_money.add("0");
                        } else if (data.getString("vip", "").equals("1")) {//用户是会员
                            de_money.add("会员免费");
                            is_money.add("1");
                        } else {//用户不是会员
                            de_money.add(object1.getString("price") + "金币");
                            is_money.add("0");
                        }
                    }
                    // The id is added for every item, keeping de_id aligned by index with the
                    // other lists.
                    de_id.add(object1.getString("id"));
                }
                // Overrides any pay_dan text set in the branches above with the selected item's
                // catalogue label.
                pay_dan.setText("购买本节：" + de_money.get(position1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
