/*
 * Shows one item chosen by its id and kind. getData() runs on each onResume and copies the reply
 * into the views and into string fields that the click handlers read later. Follow and collect
 * each choose the on or off request from the current "1"/"0" flag. Only when the server answers
 * code "1" do they flip the flag and redraw through showFollow() or showCollect(), so the screen
 * tracks the server's state. Following, collecting and the comment box send a guest to
 * LoginActivity; opening comments and sharing do not need a login.
 */
package com.example.tz.tuozhe.Activity.Case;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Detail of a case ("respectively" 1), an article (2) or a short video (6), by the "id" extra: title,
 * author with follow, HTML body (and the video), collect, comments and share. The collect type is
 * the kind itself (1/2/6); comments use type 1 case, 2 article, 3 short video.
 */
public class Case_ParticularsOwner extends BaseActivity implements View.OnClickListener {
    JCVideoPlayerStandard jc_video;
    WebView webView;
    View line_z;
    TextView pinglun_ed;
    ImageView detail_share;
    ImageView collect_image;
    TextView collect_count;
    ImageView detail_comment;
    TextView detail_comment_num;
    RelativeLayout like_comment_box;
    TextView wei_login;
    TextView attention;
    TextView act_title;
    RelativeLayout rl_maxbox;

    private ImageView author_avatar;
    private TextView author_name;
    private SharedPreferences data;
    /**
     * id is the item id sent with every request; respectively is the kind (1, 2 or 6), sent as the
     * request type.
     */
    private String id, respectively;
    /**
     * Filled by getData(); follows and is_collect are "1" or "0".
     */
    private String uid = "", nick_name = "", title = "", logo = "", share_links = "", follows = "0", is_collect = "0";
    /**
     * Parsed from the reply and then adjusted locally by collect() instead of being fetched again.
     */
    private int collectNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_particulars_owner);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        respectively = getIntent().getStringExtra("respectively");
        // A missing "respectively" extra is treated as a case.
        if (respectively == null) respectively = "1";
        author_avatar = findViewById(R.id.author_avatar);
        author_name = findViewById(R.id.author_name);
        // Hidden until getData() knows whether the author is someone other than the logged-in
        // user.
        attention.setVisibility(View.GONE);
        attention.setOnClickListener(this);
        collect_image.setOnClickListener(this);
        collect_count.setOnClickListener(this);
        detail_comment.setOnClickListener(this);
        detail_comment_num.setOnClickListener(this);
        pinglun_ed.setOnClickListener(this);
        wei_login.setOnClickListener(this);
        detail_share.setOnClickListener(this);
    }

    /**
     * Reloads on every return, so a login, a new comment or a follow made elsewhere shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An empty token means a guest: the login prompt shows in place of the comment box.
        boolean loggedIn = !data.getString("token", "").isEmpty();
        wei_login.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        pinglun_ed.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        getData();
    }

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
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the page leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Base parameters for every request. A guest sends an empty token.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        return map;
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("id", id);
        map.put("type", respectively);
        appService.getCaseXQ(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    // On any code other than "1", the message is toasted and the fields keep their
                    // previous values, so share and follow still see old or empty data.
                    if (!object.getString("code").equals("1")) {
                        ShowToast(object.getString("message"));
                        return;
                    }
                    JSONObject d = object.getJSONObject("data");
                    title = d.getString("title");
                    logo = d.getString("logo");
                    uid = d.getString("uid");
                    nick_name = d.getString("nick_name");
                    share_links = d.getString("share_links");
                    follows = d.getString("follows");
                    is_collect = d.getString("is_collect");
                    // Kept as an int so collect() can add or subtract one.
                    collectNumber = Integer.parseInt(d.getString("collect_count"));
                    act_title.setText(title);
                    author_name.setText(nick_name);
                    // Articles have no author account: only the source name shows.
                    if (uid.isEmpty()) {
                        author_avatar.setVisibility(View.GONE);
                    } else {
                        GlideUtil.displayRoundImage_head(getApplicationContext(), d.getString("avatar"), author_avatar, 32);
                    }
                    // The follow button shows only when there is an author account and it is not
                    // the logged-in user's own uid from DATA.
                    attention.setVisibility(uid.isEmpty() || uid.equals(data.getString("uid", "")) ? View.GONE : View.VISIBLE);
                    showFollow();
                    showCollect();
                    detail_comment_num.setText(d.getString("comment_count"));
                    // Only kind 6 has a video. The player gets the link and title, and logo is
                    // used as its thumbnail.
                    if (respectively.equals("6")) {
                        jc_video.setVisibility(View.VISIBLE);
                        jc_video.setUp(d.getString("catalog_link"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
                        GlideUtil.displayImage(getApplicationContext(), logo, jc_video.thumbImageView);
                    }
                    // No base URL is given. The style rule caps images at the view's width, so
                    // wide pictures in the HTML shrink to fit instead of scrolling sideways.
                    webView.loadDataWithBaseURL(null, "<style>img{max-width:100%}</style>" + d.getString("content"),
                            "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFollow() {
        if (follows.equals("1")) {
            attention.setText(R.string.g3_followed);
            attention.setBackgroundResource(R.drawable.cencelattention);
        } else {
            attention.setText(R.string.attention);
            attention.setBackgroundResource(R.drawable.attention);
        }
    }

    private void showCollect() {
        collect_image.setImageResource(is_collect.equals("1") ? R.drawable.shouchangtt : R.drawable.lingganku_shoucang);
        collect_count.setText(String.valueOf(collectNumber));
    }

    @Override
    public void onClick(View v) {
        // Read on every click, because the user may have logged in since the page opened.
        boolean loggedIn = !data.getString("token", "").isEmpty();
        switch (v.getId()) {
            case R.id.detail_comment:
            case R.id.detail_comment_num:
                Intent intent = new Intent(getApplicationContext(), CaseCommentActivity.class);
                intent.putExtra("id", id);
                // Comments use their own type numbers: kind 6 becomes "3", while 1 and 2 pass
                // through unchanged. Example: a short video opens CaseCommentActivity with type
                // "3".
                intent.putExtra("type", respectively.equals("6") ? "3" : respectively);
                startActivity(intent);
                break;
            case R.id.detail_share:
                // title stays empty until getData() succeeds, so a tap on share before the load
                // does nothing.
                if (title.isEmpty()) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(this);
                dialog.setShareDate(title, nick_name, logo, share_links);
                dialog.show();
                break;
            case R.id.wei_login:
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                break;
            case R.id.pinglun_ed:
            case R.id.guanzhu:
            case R.id.collect_image:
            case R.id.collect_count:
                // After login the user returns here, and onResume reloads the page with the new
                // token.
                if (!loggedIn) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else if (v.getId() == R.id.pinglun_ed) {
                    // The comment box reuses the comment button's path, which opens
                    // CaseCommentActivity.
                    onClick(detail_comment);
                } else if (v.getId() == R.id.guanzhu) {
                    follow();
                } else {
                    collect();
                }
                break;
        }
    }

    private void follow() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("follow_id", uid);
        // on is true when the author is not yet followed, so the follow request is sent; otherwise
        // the cancel request is sent. follow_id is the author's uid.
        final boolean on = !follows.equals("1");
        Observable<JsonObject> call = on ? appService.getAttention(map) : appService.getCancelAttention(map);
        call.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    if (object.getString("code").equals("1")) {
                        // The flag flips only on success; the server message is toasted either
                        // way.
                        follows = on ? "1" : "0";
                        showFollow();
                    }
                    ShowToast(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void collect() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("id", id);
        map.put("type", respectively);
        // Same pattern as follow(): the current flag picks collect or cancel, and type is the kind
        // as given (1, 2 or 6).
        final boolean on = !is_collect.equals("1");
        Observable<JsonObject> call = on ? appService.getCollect(map) : appService.getCancelCollect(map);
        call.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    if (object.getString("code").equals("1")) {
                        is_collect = on ? "1" : "0";
                        // The count is adjusted locally. Example: 5 becomes 6 after collecting and
                        // 5 again after cancelling.
                        collectNumber += on ? 1 : -1;
                        showCollect();
                        // The collection lists reload on their next onStart.
                        getSharedPreferences("isShua", MODE_PRIVATE).edit().putString("isdatawen", "1").commit();
                    }
                    ShowToast(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
