/*
 * Shows one topic with its comment thread and lets the user share it or post a comment. getData
 * fetches the topic by the id from the launching intent, sets the title and builds the adapter
 * from the topic and its hot list, then chains into getCommentList for page 1 of comments.
 * Pull-to-refresh resets page and repeats that chain, while load-more asks for the next page and
 * appends it. Tapping the comment box opens a bottom popup whose send button posts through
 * comment, or opens LoginActivity when no token is saved.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Adapter.TopicCommentAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.Topic;
import com.example.tz.tuozhe.Bean.TopicHot;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class TopicDetailActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.toload)
    SmartRefreshLayout toload;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.pinglun_ed)
    TextView pinglunEd;
    /**
     * Preferences file "DATA"; its saved "token" goes with every request, and an empty token is
     * treated as logged out when posting.
     */
    private SharedPreferences sp;
    private String id;
    /**
     * Last comment page requested. getCommentList raises it before each request, so 0 means none
     * yet and the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Stays null until the topic detail has loaded; the load-more listener checks it and
     * getCommentList writes into it.
     */
    private TopicCommentAdapter adapter=null;
    /**
     * The comment popup currently shown; a new one is built on each tap of the comment box, and
     * comment dismisses it after a successful post.
     */
    FixNPopWindow popupWindow1;
    /**
     * Topic detail from the last successful getData; share taps are ignored while it is null.
     */
    Topic.DataBean data=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        // Topic id, sent as "id" for the detail request and as "posts_id" for comment requests.
        id = getIntent().getStringExtra("id");
        sp=getSharedPreferences("DATA",MODE_PRIVATE);
        share.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // A one-column staggered grid lays the items out as a plain vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // These creators are set through static methods, so they act as defaults for
        // SmartRefreshLayout in general, not only for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 lets the chained getCommentList raise it to 1, which replaces the
                // comment list instead of appending.
                page=0;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Comment paging waits for getData to set the adapter; until then the pull only
                // ends.
                if (adapter==null){ toload.finishLoadmore(); return; }
                getCommentList();
            }
        });
        getData();
    }

    private void getCommentList() {
        // Incremented before the request, so the response handler sees the page just asked for: 0
        // becomes 1 on the first call, and 1 becomes 2 on the first load-more.
        page++;
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", sp.getString("token","") );
        map.put("page", String.valueOf(page));
        // The same type "4" is sent by comment, so listing and posting use one comment type.
        map.put("type", "4");
        map.put("posts_id", id);
        appService.getCommentList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment so the next load-more retries the same page;
                        // after a failed first page it is back at 0, so the retry asks for page 1.
                        if (page>0){
                            page--;
                        }
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            // The Gson JsonObject is parsed again as org.json so the "data" array
                            // can be walked; each entry is then mapped to TopicHot with Gson.
                            JSONObject jsonObject = new JSONObject(value.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            List<TopicHot> hotList=new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TopicHot hot = new Gson().fromJson(jsonArray.getString(i), TopicHot.class);
                                hotList.add(hot);
                            }
                            // Page 1 replaces the list (first load or refresh); later pages
                            // append, e.g. page 3 adds its items after those of pages 1 and 2.
                            if (page==1){
                                adapter.setTopicNew(hotList);
                            } else {
                                adapter.addTopicNew(hotList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both indicators are ended because this response can close either a
                        // refresh started through getData or a load-more.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }
                });
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("token", sp.getString("token","") );
        map.put("id", id);
        appService.getTopicDetails(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh indicator is ended; a failed detail request leaves the
                        // adapter and page as they were.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject jsonObject = new JSONObject(value.toString());
                            // The "data" object is read twice: whole into Topic.DataBean here, and
                            // again below for its "hot" array.
                            data = new Gson().fromJson(jsonObject.getString("data"), Topic.DataBean.class);
                            actTitle.setText(data.getTitle());
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("hot");
                            List<TopicHot> hotList=new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TopicHot hotBean = new Gson().fromJson(jsonArray.getString(i), TopicHot.class);
                                hotList.add(hotBean);
                            }
                            // A new adapter is built on every successful load, so a refresh drops
                            // earlier comment pages along with the old adapter.
                            adapter=new TopicCommentAdapter(TopicDetailActivity.this,data,hotList);
                            recyclerView.setAdapter(adapter);
                            // Comments are requested only once the adapter exists, because
                            // getCommentList writes into it; its answer also ends the refresh
                            // indicator.
                            getCommentList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.share, R.id.pinglun_ed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Sharing needs the loaded topic's title, intro, logo and share link, so the tap does
            // nothing until getData has succeeded.
            case R.id.share: if (data==null){ return; }
                    ShareDialog shareDialog=new ShareDialog(TopicDetailActivity.this);
                    shareDialog.setShareDate(data.getTitle(),data.getIntro(),data.getLogo(),data.getShare_links());
                    shareDialog.show();
                break;
            // The bound pinglunEd only opens the popup; the text is typed into the popup's own
            // EditText.
            case R.id.pinglun_ed: Popupwindow();
                break;
        }
    }
    /**
     * 通过底部弹窗获取编辑内容
     */
    private void Popupwindow(){
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        // Inflated with a null parent, so the popup's width and height are set explicitly below.
        final View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edittext_pop_send, null);
        popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(view1);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText pinglun_ed1 =  view1.findViewById(R.id.pinglun_ed);
        // This is the popup's own send button; inside this method it hides the bound send field.
        final TextView send =  view1.findViewById(R.id.send);

        pinglun_ed1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获取焦点，弹出键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    //失去焦点，关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinglun_ed1.getWindowToken(), 0);
                }
            }
        });

        pinglun_ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button switches to the first color as soon as there is any text and
                // back to the second once the field is emptied.
                int length = s.length();
                if(length>0){
                    send.setTextColor(0xffe9ac38);

                }else if(length<=0){
                    send.setTextColor(0xff999999);
                }
            }
        });

        //发送数据
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is refused with a toast before the login check, so a logged-out user
                // with no text stays in the popup.
                if(pinglun_ed1.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"评论不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty saved token is taken as logged out: LoginActivity opens, the popup
                // stays open and nothing is sent.
                if ( sp.getString("token","").isEmpty()){
                    Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                comment(pinglun_ed1.getText().toString());
            }
        });
        //弹窗关闭时恢复屏幕透明度
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        // Focusable lets the popup's EditText take input; outside-touchable lets a tap outside
        // close the popup, which restores the alpha through the listener above.
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(dw);
        // The window is dimmed before showing; the dismiss listener sets it back to 1.
        bgAlpha(0.5f);// 设置屏幕透明度
        popupWindow1.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void bgAlpha(float v) {
        // Changes the alpha of the whole activity window: 0.5 while the popup is open, 1 after it
        // closes. FLAG_DIM_BEHIND is added on every call and not cleared here.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha=v;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
    }

    private void comment(String s) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", sp.getString("token","") );
        // posts_id and type "4" match getCommentList, so the comment goes to the thread this
        // screen lists.
        map.put("posts_id", id);
        map.put("content", s);
        map.put("type", "4");
        appService.getComment(map)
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
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject jsonObject=new JSONObject(value.toString());
                            // Code "1" means success, so the popup closes and a toast confirms.
                            // Any other code shows the server's message and leaves the popup open
                            // with its text.
                            if (jsonObject.getString("code").equals("1")){
                                popupWindow1.dismiss();
                                ShowToast("评论成功");
                            } else {
                                ShowToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
