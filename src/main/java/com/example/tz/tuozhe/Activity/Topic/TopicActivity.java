/*
 * Shows one topic: its header details and hot comments, then a paged list of newer comments, with
 * a share sheet and a comment popup. initview wires the views and starts getData, whose reply
 * fills the header fields and hot-comment lists and then calls getCommentList. That reply refills
 * the new_* lists, and setAdapter builds a fresh TopicHomeAdapter over all of them.
 * Pull-to-refresh resets page to 1 and repeats getCommentList, while load-more raises page and
 * getaddCommentList appends to the same new_* lists before notifying the adapter. The share sheet
 * reads logo, title and share_links set by getData, and a successful post from the comment popup
 * reruns getData from page 1.
 */
package com.example.tz.tuozhe.Activity.Topic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.tz.tuozhe.Adapter.TopicHomeAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.AppUtils;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.Utils.share.ShareQQManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiXinManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiboManager;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.ByteArrayOutputStream;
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
 * Requests run on the io scheduler, but every callback that changes the fields below is observed
 * on the main thread, as are the click and Glide callbacks.
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycler;
    private TopicHomeAdapter adapter;
    /**
     * Topic id from the launching Intent's "id" extra; it is sent as "id" to the topic request and
     * as "posts_id" to the comment list and the comment post.
     */
    private String id;

    /**
     * Stays "" until the topic has loaded, so the share buttons fall back to the launcher icon.
     */
    private String logo="";
    /**
     * Header values from the topic reply; they stay null until getData succeeds and are handed to
     * the adapter as they stand when setAdapter runs.
     */
    private String view_count;
    private String intro;
    private String hot_count;
    /**
     * Hot comments from the reply's "hot" array; the six lists are parallel, so index i in each
     * describes the same comment, and getData clears all six before refilling them.
     */
    private List<String> content = new ArrayList<>();
    private List<String> username = new ArrayList<>();
    private List<String> avatar = new ArrayList<>();
    private List<String> comments_id = new ArrayList<>();
    private List<String> islike = new ArrayList<>();
    private List<Integer> like_count = new ArrayList<>();
    /**
     * Used only by the share sheet; both are null until the topic reply arrives.
     */
    private String title;
    private String share_links;

    /**
     * Parallel lists for the paged comments: getCommentList clears and refills them,
     * getaddCommentList appends later pages, and these same list objects are the ones passed to
     * the adapter.
     */
    private List<String> new_content = new ArrayList<>();
    private List<String> new_username = new ArrayList<>();
    private List<String> new_avatar = new ArrayList<>();
    private List<String> new_comments_id = new ArrayList<>();
    private List<String> new_islike = new ArrayList<>();
    private List<Integer> new_like_count = new ArrayList<>();
    /**
     * SharedPreferences file "DATA"; its "token" entry, "" when absent, goes with every request,
     * and an empty token sends the user to LoginActivity instead of posting.
     */
    private SharedPreferences data;
    /**
     * Comment popup, kept in a field so comment() can dismiss it after a successful post; a new
     * instance replaces it each time the comment bar is tapped.
     */
    private FixNPopWindow popupWindow1;
    private EditText pinglun_ed1;
    /**
     * Length of the comment text after the last edit, used only to choose the send button color.
     */
    private int length;
    /**
     * Decor view captured in initview, whose window token hides the keyboard when the comment
     * field loses focus; the popup methods declare their own local view of the same name.
     */
    private View view;
    /**
     * Comment page, starting at 1: refresh and a successful post set it to 1, and load-more raises
     * it before requesting and lowers it again if that request fails.
     */
    private int page=1;
    private SmartRefreshLayout toload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();

    }

    /**
     * Reads the topic id and the token store before anything else, because getData at the end and
     * every later request read id and data.
     */
    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ImageView return_owner = (ImageView) findViewById(R.id.return_owner);
        id = getIntent().getStringExtra("id");
        // The focus listener in Popupwindow checks this for null before using its window token.
        view = getWindow().peekDecorView();
        TextView pinglun_ed=(TextView)findViewById(R.id.pinglun_ed);
        ImageView share_image=(ImageView)findViewById(R.id.share_image);
        recycler=(RecyclerView)findViewById(R.id.recycler);
        toload=(SmartRefreshLayout)findViewById(R.id.toload);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These header and footer creators are static settings on SmartRefreshLayout, not settings
        // of toload alone; the header passes black and white as its theme colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置（优先级最低）
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter mClassicsFooter = new ClassicsFooter(context).setDrawableArrowSize(20);
                return mClassicsFooter;
            }
        });
        // Refresh restarts from page 1; getCommentList replaces the new_* contents and rebuilds
        // the adapter, while the hot comments from getData stay as they are.
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page=1;
                getCommentList();
            }
        });
        // The increment comes before the request so it asks for the next page; getaddCommentList
        // undoes it on error.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getaddCommentList();
            }
        });
        // canScrollVertically(-1) is true while the list can still move toward its top, i.e. it is
        // scrolled down; the back and share buttons return once it is back at the top.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 列表离开顶部时隐藏返回和分享按钮
                if (recycler.canScrollVertically(-1)) {
                    return_owner.setVisibility(View.GONE);
                    share_image.setVisibility(View.GONE);
                } else {
                    return_owner.setVisibility(View.VISIBLE);
                    share_image.setVisibility(View.VISIBLE);
                }

            }
        });
        return_owner.setOnClickListener(this);
        pinglun_ed.setOnClickListener(this);
        share_image.setOnClickListener(this);
        getData();
    }

    /**
     * Fetches the topic details and hot comments, then chains into getCommentList, so the comment
     * list is always built after the header fields are in place.
     */
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("id", id);
        appService.getHuaTiXQ(map).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Clearing first makes a reload after posting a comment replace the hot comments
                // instead of duplicating them.
                content.clear();
                username.clear();
                avatar.clear();
                comments_id.clear();
                like_count.clear();
                islike.clear();
                // Every key is read with getString, which throws when a key is missing; the catch
                // keeps the fields and list entries parsed so far, and the method still goes on to
                // getCommentList.
                try {
                    JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                    JSONObject jsonObject2=jsonObject1.getJSONObject("data");
                    logo=jsonObject2.getString("logo");
                    view_count=jsonObject2.getString("view_count");
                    intro=jsonObject2.getString("intro");
                    hot_count=jsonObject2.getString("hot_count");
                    title=jsonObject2.getString("title");
                    share_links=jsonObject2.getString("share_links");

                    JSONArray jsonArray=jsonObject2.getJSONArray("hot");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject3=jsonArray.getJSONObject(i);
                        content.add(jsonObject3.getString("content"));
                        username.add(jsonObject3.getString("username"));
                        avatar.add(jsonObject3.getString("avatar"));
                        comments_id.add(jsonObject3.getString("comments_id"));
                        // like_count arrives as text and is converted, e.g. "12" becomes the
                        // Integer 12.
                        like_count.add(Integer.valueOf(jsonObject3.getString("like_count")));
                        islike.add(jsonObject3.getString("is_like"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only from onNext, so a failed topic request leaves the comment list
                // unrequested.
                getCommentList();
            }

        });

    }
    /**
     * Requests the current page of comments for this topic (type "4", posts_id = id) and replaces
     * the new_* lists with it; used for the first load, for refresh and, through getData, after
     * posting.
     */
    private void getCommentList() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page", String.valueOf(page));
        map.put("type", "4");
        map.put("posts_id", id);
        appService.getCommentList(map).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Stops the refresh spinner; the lists and adapter are left as they were.
                toload.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {


                // Clearing first makes this a replacement, which refresh needs; getaddCommentList
                // appends to these same lists instead.
                new_content.clear();
                new_username.clear();
                new_avatar.clear();
                new_comments_id.clear();
                new_like_count.clear();
                new_islike.clear();
                try {
                    JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                    JSONArray jsonArray=jsonObject1.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        new_content.add(jsonObject2.getString("content"));
                        new_username.add(jsonObject2.getString("username"));
                        new_avatar.add(jsonObject2.getString("avatar"));
                        new_comments_id.add(jsonObject2.getString("comments_id"));
                        new_like_count.add(Integer.valueOf(jsonObject2.getString("like_count")));
                        new_islike.add(jsonObject2.getString("is_like"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // finishRefresh runs even when parsing failed, so the header always stops
                // spinning, and setAdapter then shows whatever was parsed.
                toload.finishRefresh();
                setAdapter();

            }

        });
    }
    /**
     * Fetches page `page` and appends its comments to the new_* lists without clearing them, then
     * notifies the existing adapter; a page returned twice would therefore appear twice.
     */
    private void getaddCommentList() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page", String.valueOf(page));
        map.put("type", "4");
        map.put("posts_id", id);
        appService.getCommentList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the listener's increment, e.g. a failed request for page 3 leaves page at
                // 2, so the next load-more asks for 3 again.
                page--;
                toload.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                try {
                    JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                    JSONArray jsonArray=jsonObject1.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        new_content.add(jsonObject2.getString("content"));
                        new_username.add(jsonObject2.getString("username"));
                        new_avatar.add(jsonObject2.getString("avatar"));
                        new_comments_id.add(jsonObject2.getString("comments_id"));
                        new_like_count.add(Integer.valueOf(jsonObject2.getString("like_count")));
                        new_islike.add(jsonObject2.getString("is_like"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // adapter is null until setAdapter has run once; rows appended before then appear
                // when setAdapter builds it over the same lists.
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                toload.finishLoadmore();

            }

        });
    }
    /**
     * Builds a new single-column staggered layout and a new TopicHomeAdapter over the header
     * values and both groups of lists, so each call redraws everything; the header values passed
     * are those held at this moment.
     */
    private void setAdapter() {

        StaggeredGridLayoutManager stag2=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(stag2);
        adapter=new TopicHomeAdapter(this,logo,view_count,intro,hot_count,content,username,avatar
                ,comments_id,islike,like_count,new_content,new_username,new_avatar,new_comments_id,new_islike
                ,new_like_count);
        recycler.setAdapter(adapter);

    }
    /**
     * The back arrow closes the screen, the comment bar opens the input popup and the share icon
     * opens the share sheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_owner:
                finish();
                break;

            case R.id.pinglun_ed:
                Popupwindow();
                break;

            case R.id.share_image:
                showPopueWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a share sheet as wide as the screen and a third as tall, wires five targets, and dims
     * the activity window to half opacity until it closes.
     */
    private void showPopueWindow() {

        View view = View.inflate(this, R.layout.share_popupwindow, null);

        int width = this.getResources().getDisplayMetrics().widthPixels;
        // The multiply runs before the divide, e.g. 1920 * 1 / 3 = 640 pixels.
        int height = this.getResources().getDisplayMetrics().heightPixels * 1/ 3;

        final PopupWindow window = new PopupWindow(view);
        window.setWidth(width);
        window.setHeight(height);

        RelativeLayout share_weixin = (RelativeLayout) view.findViewById(R.id.share_weixin);
        RelativeLayout share_weixin_p = (RelativeLayout) view.findViewById(R.id.share_weixin_p);
        RelativeLayout share_qq = (RelativeLayout) view.findViewById(R.id.share_qq);
        RelativeLayout share_weibo = (RelativeLayout) view.findViewById(R.id.share_weibo);
        RelativeLayout fuzhi = (RelativeLayout) view.findViewById(R.id.fuzhi);
        share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the topic loads, logo is "" and the launcher icon is shared instead; the
                // return keeps the logo branch from also running.
                if (logo.isEmpty()){
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(R.drawable.ic_launcher_app)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // bitmap2Bytes compresses the thumbnail bytes toward 32 bytes;
                                    // the full bitmap is passed alongside them.
                                    byte[] bytes = bitmap2Bytes(resource, 32);
                                    ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 0);
                                }
                            });
                    return;
                }
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(logo)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                byte[] bytes = bitmap2Bytes(resource, 32);
                                // The last argument is 0 here and 1 in the share_weixin_p handler;
                                // that is the only difference between the two WeChat targets.
                                ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 0);
                            }
                        });
            }
        });
        share_weixin_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logo.isEmpty()){
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(R.drawable.ic_launcher_app)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    byte[] bytes = bitmap2Bytes(resource, 32);
                                    ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 1);
                                }
                            });
                    return;
                }
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(logo)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                byte[] bytes = bitmap2Bytes(resource, 32);
                                ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 1);
                            }
                        });
            }
        });
        // QQ receives the logo string itself rather than a bitmap, so there is no Glide load and
        // no empty-logo fallback here.
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareQQManager mShareQQManager = new ShareQQManager(getApplicationContext());
                mShareQQManager.shareToQQ(TopicActivity.this, title, "【灵感——推动室内设计行业发展】", share_links, logo);
            }
        });
        share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logo.isEmpty()){
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(R.drawable.ic_launcher_app)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Weibo receives only the bitmap, with no compressed bytes.
                                    ShareWeiboManager.shareWeiBoWebPage(TopicActivity.this, title, "【灵感——推动室内设计行业发展】", share_links, resource);
                                }
                            });
                    return;
                }
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(logo)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ShareWeiboManager.shareWeiBoWebPage(TopicActivity.this, title, "【灵感——推动室内设计行业发展】", share_links, resource);
                            }
                        });

            }
        });
        fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies share_links as text; before the topic loads, this value is null.
                AppUtils.copyText(share_links, getApplicationContext());
            }
        });


        // Outside-touchable and focusable together let a tap outside or Back close the sheet, and
        // the dismiss listener then restores full opacity.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(true);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // A background drawable is set, as in the comment popup, so those outside taps and Back
        // can dismiss the sheet.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Gravity.BOTTOM with zero offsets places the sheet along the bottom edge of the screen.
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Tries lossless PNG first, then JPEG at quality 100, 90 and so on down to 20, stopping at the
     * first encoding no longer than needSize bytes. The loop ends once quality reaches 10, so at
     * most nine JPEG passes run, and the last result is returned even if it is still too large.
     * For example, with needSize 32 a bitmap that never fits returns its quality-20 JPEG.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int needSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // 将字节数组输出流转化为字节数组byte[]
        byte[] result = baos.toByteArray();
        int quality = 100;
        while (result.length > needSize && quality != 10) {
            // reset empties the stream so each pass holds only the new encoding, not the previous
            // one with the new one appended.
            baos.reset();
            // 将位图以JPEG保存, 将格式转换成JPEG
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            result = baos.toByteArray();
            quality -= 10; // 每次都减少10
        }
        return result;
    }

    /**
     * Opens the bottom comment popup and builds a new FixNPopWindow and EditText each time,
     * storing them in fields for comment(); the activity stays dimmed to 0.5 while it is shown.
     */
    private void Popupwindow() {

        // The background is a color drawable; the setBackgroundDrawable comment below depends on a
        // drawable being set, not on its color.
        ColorDrawable drawable = new ColorDrawable(0x0bffffff);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edittext_pop_send, null);
        popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(view);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 宽度
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 高度
        pinglun_ed1 = (EditText) view.findViewById(R.id.pinglun_ed);
        TextView send=(TextView)view.findViewById(R.id.send);

        // Gaining focus toggles the keyboard on; losing focus hides it using the decor view's
        // window token captured in initview.
        pinglun_ed1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //显示或者隐藏输入法
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    if (TopicActivity.this.view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏虚拟键盘
                        imm.hideSoftInputFromWindow(TopicActivity.this.view.getWindowToken(), 0);
                    }
                }
            }
        });

        pinglun_ed1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send takes the highlight color while any text is present and gray when the field
                // is empty, e.g. one typed character gives length 1 and the highlight.
                length = s.length();

                if (length > 0) {
                    send.setTextColor(0xffe9ac38);


                } else if (length <= 0) {
                    send.setTextColor(0xff999999);

                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected, so text made only of spaces is sent; without
                // a stored token the login screen opens while the popup and its text stay.
                if (pinglun_ed1.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(),"评论不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    if (data.getString("token","").isEmpty()){
                        Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        comment();
                    }

                }
            }
        });

        // Dismissing by any route, including after a successful post, restores full opacity.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });

        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // 这一句是为了实现弹出PopupWindow后，当点击屏幕其他部分及Back键时PopupWindow会隐藏
        popupWindow1.setBackgroundDrawable(drawable);
        bgAlpha(0.5f);
        // 设置好参数之后再show
        popupWindow1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Sets the activity window's alpha, 1f normally and 0.5f while a popup is up; FLAG_DIM_BEHIND
     * is added on every call and never cleared here.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
    /**
     * Posts the popup's current text as a type "4" comment on this topic; success reloads the
     * header, the hot comments and the first comment page through getData, which rebuilds the
     * adapter.
     */
    private void comment() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("posts_id",id);
        map.put("content",pinglun_ed1.getText().toString());
        map.put("type", "4");
        appService.getComment(map).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // A failed request shows nothing and leaves the popup open with its text.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {

                try {
                    JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                    // code is compared as a string: "1" closes the popup and reloads from page 1,
                    // and any other value shows the reply's message.
                    if (jsonObject1.getString("code").equals("1")){
                        popupWindow1.dismiss();
                        ShowToast("评论成功");
                        page=1;
                        getData();
                    }else {
                        ShowToast(jsonObject1.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });


    }
}
