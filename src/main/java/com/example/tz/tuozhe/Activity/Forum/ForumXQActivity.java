/*
 * Shows one forum post picked by the "id" extra and handles the actions on it. onResume sets the
 * login-dependent views and calls getData, which fills the state fields and counters and draws the
 * buttons through showState. Comment and share work without a login. Other clicks send a
 * logged-out user to LoginActivity, otherwise pick a request from the current state and pass it to
 * send. On a success code send runs a Runnable that updates state and counter, then redraws. The
 * buttons are drawn only from these fields.
 */
package com.example.tz.tuozhe.Activity.Forum;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A forum post by the "id" extra: title, author with follow, HTML body, like, collect (type 4),
 * comments (CaseCommentActivity type 5), share, and delete for one's own post.
 */
public class ForumXQActivity extends BaseActivity implements View.OnClickListener {
    TextView act_title;
    TextView attention;
    WebView forum_xq_webview;
    View line_z;
    TextView pinglun_ed;
    ImageView detail_share;
    ImageView collect_image;
    TextView collect;
    ImageView detail_comment;
    TextView detail_comment_num;
    RelativeLayout rl_box;
    TextView wei_login;
    RelativeLayout activity_forum_xq;

    private ImageView author_avatar, forum_like;
    private TextView author_name, forum_like_count, forum_delete;
    private SharedPreferences data;
    /**
     * Post id from the launching intent; sent with every request through params() and passed on to
     * the comment screen.
     */
    private String id;
    /**
     * Filled by getData(); follows, is_like and is_collect are "1" or "0".
     */
    private String uid = "", nick_name = "", title = "", logo = "", share_links = "", follows = "0", is_like = "0", is_collect = "0";
    /**
     * Counters shown beside the like and collect icons; changed locally by one on each successful
     * toggle instead of reloading the post.
     */
    private int likeNumber, collectNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_xq);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        author_avatar = findViewById(R.id.author_avatar);
        author_name = findViewById(R.id.author_name);
        forum_like = findViewById(R.id.forum_like);
        forum_like_count = findViewById(R.id.forum_like_count);
        forum_delete = findViewById(R.id.forum_delete);
        // Hidden until getData knows whether the author is someone else.
        attention.setVisibility(View.GONE);
        attention.setOnClickListener(this);
        forum_like.setOnClickListener(this);
        forum_like_count.setOnClickListener(this);
        collect_image.setOnClickListener(this);
        collect.setOnClickListener(this);
        detail_comment.setOnClickListener(this);
        detail_comment_num.setOnClickListener(this);
        pinglun_ed.setOnClickListener(this);
        wei_login.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        forum_delete.setOnClickListener(this);
    }

    /**
     * Reloads on every return, so a login or a new comment shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty token counts as logged in: logged-in users see the comment box, others the
        // login prompt.
        boolean loggedIn = !data.getString("token", "").isEmpty();
        wei_login.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        pinglun_ed.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        getData();
    }

    /**
     * Common keys for every request: version, token (empty when logged out) and the post id. Each
     * call returns a new map, so callers can add their own keys freely.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", id);
        return map;
    }

    private void getData() {
        RetrofitUtils.getIntance().getAppService().getForumXQ(params()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    // Any code other than "1" shows the server message and leaves the earlier
                    // state as it was.
                    if (!object.getString("code").equals("1")) {
                        ShowToast(object.getString("message"));
                        return;
                    }
                    JSONObject d = object.getJSONObject("data");
                    title = d.getString("title");
                    uid = d.getString("uid");
                    nick_name = d.getString("nick_name");
                    share_links = d.getString("share_links");
                    follows = d.getString("follows");
                    is_like = d.getString("is_like");
                    is_collect = d.getString("is_collect");
                    // Counts arrive as strings and are parsed to ints here, e.g. "12" gives 12, so
                    // the toggles can add or subtract one.
                    likeNumber = Integer.parseInt(d.getString("like_count"));
                    collectNumber = Integer.parseInt(d.getString("collect_count"));
                    JSONArray logos = d.getJSONArray("logo");
                    // Only the first picture is kept, as the share thumbnail; with no pictures it
                    // is empty.
                    logo = logos.length() > 0 ? logos.getString(0) : "";
                    act_title.setText(title);
                    author_name.setText(nick_name);
                    GlideUtil.displayRoundImage_head(getApplicationContext(), d.getString("avatar"), author_avatar, 32);
                    // The post is the user's own when its uid equals the stored uid. Then follow
                    // is hidden and delete shown; follow is also hidden when the uid is empty.
                    boolean mine = uid.equals(data.getString("uid", ""));
                    attention.setVisibility(mine || uid.isEmpty() ? View.GONE : View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the delete button's space in the layout.
                    forum_delete.setVisibility(mine ? View.VISIBLE : View.INVISIBLE);
                    showState();
                    detail_comment_num.setText(d.getString("comment_count"));
                    // The style rule limits images to the page width; the content is loaded as an
                    // HTML string with no base URL.
                    forum_xq_webview.loadDataWithBaseURL(null, "<style>img{max-width:100%}</style>" + d.getString("content"),
                            "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showState() {
        // Draws only from the state fields, so it gives the same result after a load or after any
        // toggle.
        if (follows.equals("1")) {
            attention.setText(R.string.g3_followed);
            attention.setBackgroundResource(R.drawable.cencelattention);
        } else {
            attention.setText(R.string.attention);
            attention.setBackgroundResource(R.drawable.attention);
        }
        forum_like.setImageResource(is_like.equals("1") ? R.drawable.case_zan_sele : R.drawable.case_zan);
        forum_like_count.setText(String.valueOf(likeNumber));
        collect_image.setImageResource(is_collect.equals("1") ? R.drawable.shouchangtt : R.drawable.lingganku_shoucang);
        collect.setText(String.valueOf(collectNumber));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_comment:
            case R.id.detail_comment_num:
                Intent intent = new Intent(getApplicationContext(), CaseCommentActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "5");
                startActivity(intent);
                return;
            case R.id.detail_share:
                // Sharing waits until a load has filled the title, since all share data comes from
                // getData.
                if (title.isEmpty()) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(this);
                dialog.setShareDate(title, nick_name, logo, share_links);
                dialog.show();
                return;
        }
        // Everything else needs a login.
        if (data.getString("token", "").isEmpty()) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        // The map already holds version, token and id; each case adds only what its request needs.
        Map<String, String> map = params();
        switch (v.getId()) {
            case R.id.pinglun_ed:
                // Tapping the comment box opens the same comment screen as the comment icon, but
                // only after passing the login check above.
                onClick(detail_comment);
                break;
            case R.id.guanzhu:
                map.put("follow_id", uid);
                // The request is chosen from the current state: not followed sends follow,
                // followed sends cancel. The Runnable records the new state only once the server
                // returns success.
                final boolean follow = !follows.equals("1");
                send(follow ? appService.getAttention(map) : appService.getCancelAttention(map), new Runnable() {
                    @Override
                    public void run() {
                        follows = follow ? "1" : "0";
                    }
                });
                break;
            case R.id.forum_like:
            case R.id.forum_like_count:
                // Same toggle pattern for likes, e.g. is_like "0" with 7 likes sends getLike and
                // on success becomes "1" with 8.
                final boolean like = !is_like.equals("1");
                send(like ? appService.getLike(map) : appService.getCancelLike(map), new Runnable() {
                    @Override
                    public void run() {
                        is_like = like ? "1" : "0";
                        likeNumber += like ? 1 : -1;
                    }
                });
                break;
            case R.id.collect_image:
            case R.id.collect_count:
                // Type 4 marks the collected item as a forum post.
                map.put("type", "4");
                final boolean on = !is_collect.equals("1");
                send(on ? appService.getCollect(map) : appService.getCancelCollect(map), new Runnable() {
                    @Override
                    public void run() {
                        is_collect = on ? "1" : "0";
                        collectNumber += on ? 1 : -1;
                        // The collected-posts list reloads on its next onStart.
                        getSharedPreferences("isShua", MODE_PRIVATE).edit().putString("isdataforum", "1").commit();
                    }
                });
                break;
            case R.id.forum_delete:
                send(appService.getDeleForum(map), new Runnable() {
                    @Override
                    public void run() {
                        // The forum, user-post and collected-post lists reload on their next onStart.
                        getSharedPreferences("isShua", MODE_PRIVATE).edit().putString("isdata", "1")
                                .putString("isdataforum", "1").commit();
                        // The screen closes only after a successful delete; on failure the message
                        // is shown and the screen stays.
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Sends a request; on code "1" runs done and redraws the buttons. The message is shown either way.
     */
    private void send(Observable<JsonObject> call, final Runnable done) {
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
                    // done must run before showState, because the redraw reads the fields done has
                    // just changed.
                    if (object.getString("code").equals("1")) {
                        done.run();
                        showState();
                    }
                    ShowToast(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
