/*
 * Lists the comments on one post, with pull-to-refresh, load-more paging and a box for posting a
 * new comment. The post is named by the id and type intent extras, and every request also sends
 * the app version and the saved token. getCommentList fetches page 1, rebuilds ten parallel lists
 * and creates a fresh adapter over them. toload appends later pages to the same lists. comment
 * posts the typed text and, when the server returns code "1", resets to page 1 and reloads.
 * Network calls run on an IO thread and their callbacks run on the main thread, so the callbacks
 * update views directly.
 */
package com.example.tz.tuozhe.Activity.Comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Adapter.CommentList_Recycler;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

public class CaseCommentActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout toload;
    private EditText pinglun_ed;
    private TextView send;
    private RecyclerView comment_recycler;
    private RelativeLayout queshen;
    /**
     * Ten parallel lists hold one entry per comment at the same index in each: avatar, nickname,
     * author id and type, time, text, like count, like flag, reply array and comment id. Both
     * parse loops add exactly one entry to every list for each comment, which keeps the lists
     * aligned.
     */
    private List<String> image=new ArrayList<>();
    private List<String> name=new ArrayList<>();
    private List<String> user_id=new ArrayList<>();
    private List<String> user_type=new ArrayList<>();
    private List<String> time=new ArrayList<>();
    private List<String> content=new ArrayList<>();
    private List<Integer> zan_number=new ArrayList<>();
    private List<String> iszan=new ArrayList<>();
    private List<JSONArray> floor=new ArrayList<>();
    private List<String> comment_id=new ArrayList<>();
    /**
     * Page number sent with each list request. Refresh and a successful post reset it to 1;
     * load-more raises it and lowers it again if the request fails.
     */
    private int page=1;
    private SharedPreferences data;
    private int length;
    private String id,type;//类型、id
    private CommentList_Recycler adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_comment);
        StatusBarCompat.setStatusBarColor(CaseCommentActivity.this, CaseCommentActivity.this.getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // The login token is read from this preferences file on every request, and an empty token
        // blocks posting in onClick.
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
        comment_recycler=(RecyclerView)findViewById(R.id.comment_recycler);
        toload=(SmartRefreshLayout)findViewById(R.id.toload);
        pinglun_ed=(EditText)findViewById(R.id.pinglun_ed);
        queshen=(RelativeLayout)findViewById(R.id.queshen);
        send=(TextView)findViewById(R.id.send);
        TextView act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("全部评论");
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        send.setOnClickListener(this);

        pinglun_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send text takes one colour while the box holds any text and the other colour
                // once it is emptied.
                length = s.length();
                if (length > 0) {
                    send.setTextColor(0xffe9ac38);
                } else if (length <= 0) {
                    send.setTextColor(0xff999999);
                }
            }
        });
        // These setters are static on SmartRefreshLayout, so they set the library-wide default
        // header and footer creators, not only those for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black,R.color.white);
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
                // Refresh restarts from page 1, and getCommentList then clears and rebuilds the
                // lists.
                page=1;
                getCommentList();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before fetching, and toload rolls it back on error so that
                // the same page is requested next time.
                page++;
                toload();
            }
        });
        //获得评论列表
        getCommentList();
    }
    /**
     * Hides the keyboard tied to the comment box's window, but only while the input method reports
     * itself active.
     */
    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.hideSoftInputFromWindow(pinglun_ed.getWindowToken(), 0);
    }
    /**
     * Loads the current page, which is 1 for every caller, and replaces the list contents with it.
     */
    private void getCommentList() {

        // The request map always carries version, token, page, type and posts_id.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version",Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type", type);
        map.put("posts_id", id);
        // subscribeOn runs the request on an IO thread, and observeOn delivers onNext and onError
        // on the main thread, where the view changes below must happen.
        appService.getCommentList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject object = new JSONObject(value.toString());
                            JSONArray array=object.getJSONArray("data");
                            // A non-empty page shows the list and hides the queshen layout. An
                            // empty page hides the refresh layout and returns before the lists are
                            // cleared or the adapter is rebuilt.
                            if (array.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (array.length()<=0){
                                toload.setVisibility(View.GONE);
                                return;
                            }
                            // Clearing happens only after a non-empty page arrives, so the old
                            // rows stay in the lists until their replacements are ready.
                            time.clear();name.clear();image.clear();content.clear();zan_number.clear();iszan.clear();floor.clear();
                            comment_id.clear();user_id.clear();user_type.clear();
                            for (int i=0;i<array.length();i++){
                                JSONObject object1=array.getJSONObject(i);
                                time.add(object1.getString("created_at"));
                                content.add(object1.getString("content"));
                                // An empty like_count becomes 0; otherwise the string is parsed,
                                // so "12" gives 12.
                                if (object1.getString("like_count").isEmpty()){
                                    zan_number.add(Integer.valueOf(0));
                                }else {
                                    zan_number.add(Integer.valueOf(object1.getString("like_count")));
                                }

                                iszan.add(object1.getString("is_like"));
                                // floor keeps each comment's reply array as the JSONArray object
                                // itself, and the item callback in setCommentAdapter later appends
                                // to it.
                                floor.add(object1.getJSONArray("floor"));
                                comment_id.add(object1.getString("comments_id"));

                                // A comment without created_uid gets empty strings in the four
                                // author lists so every list keeps the same length; created_user
                                // is read only when created_uid has a value.
                                if (object1.getString("created_uid").isEmpty()){
                                    user_id.add("");
                                    user_type.add("");
                                    image.add("");
                                    name.add("");
                                }else {
                                    JSONObject object2=object1.getJSONObject("created_user");
                                    user_id.add(object2.getString("uid"));
                                    user_type.add(object2.getString("user_type"));
                                    image.add(object2.getString("avatar"));
                                    name.add(object2.getString("nick_name"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This point is reached both on success and after a JSONException, so a
                        // parse failure still ends the refresh and builds an adapter from whatever
                        // rows were added before the exception.
                        toload.finishRefresh();
                        setCommentAdapter();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On a network error the lists and the adapter stay as they were, and only
                        // the refresh indicator is stopped.
                        toload.finishRefresh();
                    }
                    @Override
                    public void onCompleted() {

                    }
                });
    }
    /**
     * Appends the next page to the existing lists without clearing them; the adapter holds the
     * same list objects and is notified here.
     */
    private void toload(){

        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version",Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type", type);
        map.put("posts_id", id);
        // This is the same request as getCommentList, sent with the page number that onLoadmore
        // has just raised.
        appService.getCommentList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject object = new JSONObject(value.toString());
                            JSONArray array=object.getJSONArray("data");
                            // An empty page adds nothing but still notifies the adapter and ends
                            // load-more.
                            for (int i=0;i<array.length();i++){
                                JSONObject object1=array.getJSONObject(i);
                                time.add(object1.getString("created_at"));
                                content.add(object1.getString("content"));
                                if (object1.getString("like_count").isEmpty()){
                                    zan_number.add(Integer.valueOf(0));
                                }else {
                                    zan_number.add(Integer.valueOf(object1.getString("like_count")));
                                }
                                iszan.add(object1.getString("is_like"));
                                floor.add(object1.getJSONArray("floor"));
                                comment_id.add(object1.getString("comments_id"));
                                if (object1.getString("created_uid").isEmpty()){
                                    user_id.add("");
                                    user_type.add("");
                                    image.add("");
                                    name.add("");
                                }else {
                                    JSONObject object2=object1.getJSONObject("created_user");
                                    user_id.add(object2.getString("uid"));
                                    user_type.add(object2.getString("user_type"));
                                    image.add(object2.getString("avatar"));
                                    name.add(object2.getString("nick_name"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // There is no adapter yet when the first page failed.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made in onLoadmore so that the failed page is
                        // requested again on the next load-more.
                        page--;
                        toload.finishLoadmore();
                    }
                    @Override
                    public void onCompleted() {

                    }
                });
    }
    /**
     * Posts the typed text as a new comment on this post. The server's message is shown as a toast
     * whatever the code. Only code "1" clears the box, reloads from page 1 and hides the keyboard.
     */
    private void comment() {

        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version",Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("content", pinglun_ed.getText().toString());
        map.put("type",type);
        map.put("posts_id",id);
        appService.getComment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject object = new JSONObject(value.toString());
                            String message=object.getString("message");
                            Toast.makeText(CaseCommentActivity.this,message,Toast.LENGTH_SHORT).show();
                            String code=object.getString("code");
                            if (code.equals("1")){
                                pinglun_ed.setText("");
                                // The page is reset before getCommentList runs so that the reload
                                // asks for page 1 and replaces the lists.
                                page=1;
                                getCommentList();
                                closeSoftKeyInput();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onCompleted() {

                    }
                });
    }
    /**
     * Builds a new adapter over the same list objects on each call. Every successful first-page
     * load calls this, so each refresh replaces the adapter rather than notifying the old one.
     */
    private void setCommentAdapter(){
        // One vertical span lays the comments out as a single list.
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        comment_recycler.setLayoutManager(layoutManager1);
        adapter=new CommentList_Recycler(CaseCommentActivity.this,getApplicationContext(),image,name,time,content,zan_number,iszan,floor,comment_id,id,type,user_type,user_id);
        // A reply reported by the adapter is added only locally: a {nick_name, content} object is
        // appended to the reply array of the comment at that position, and the whole list is then
        // redrawn, with no server request made here.
        adapter.setOnclickItem(new RecyclerviewItemShua() {
            @Override
            public void OnclickItem(int position, String name, String content) {
                try {
                    JSONObject object=new JSONObject();
                    object.put("nick_name",name);
                    object.put("content",content);
                    floor.get(position).put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
        comment_recycler.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        // The send button is the only view registered here. An empty box is rejected before the
        // token is checked, and comment() runs only when both the text and the token are
        // non-empty.
        switch (v.getId()) {
            case R.id.send:
                if (pinglun_ed.getText().toString().isEmpty()) {
                    ShowToast("评论不能为空");
                } else {
                    if (data.getString("token", "").isEmpty()) {
                        ShowToast("请先登录！");
                    } else {

                        comment();
                    }
                }
                break;
        }
    }
}
