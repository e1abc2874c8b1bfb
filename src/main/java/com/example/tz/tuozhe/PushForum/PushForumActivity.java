/*
 * Lets a logged-in user write a forum post (a title, a category and a rich-text body of text
 * blocks and images) and publish it. Publishing takes two requests. PushData checks the input, and
 * getEditData splits the editor into text pieces and image files, with a placeholder per image.
 * UpImage then sends the title and images. On code 1 or 2 the main-thread handler stores the
 * returned post id and image names and calls Push. Push puts the names in place of the
 * placeholders, joins the pieces and posts the body. The fields content, image_file, image_url,
 * forum_id and catid carry one draft through these steps.
 */
package com.example.tz.tuozhe.PushForum;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.Forum.PushPopupwindow;
import com.example.tz.tuozhe.Adapter.Forum.ForumPopuowindowAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles every toolbar click itself through onClick; the network callbacks report back only
 * through mHandler.
 */
public class PushForumActivity extends BaseActivity implements View.OnClickListener {

    private RichTextEditor et_new_content;          //富文本编辑器

    /**
     * Passed to Matisse in forResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;      //标识  打开相册

    /**
     * Read in UpImage and Push; if no token is stored, getString's default is sent instead.
     */
    private SharedPreferences data;                 //拿到登陆时候         储存下来的  本地数据  用于获取 token

    private TextView catid_text, push_sure;                             //筛选键  发布键
    private EditText ediit_title;                                       //标题
    /**
     * What-codes for mHandler. UPIMAGE and FORUM_PUSH carry the raw response string in obj;
     * PUSH_FORUM_LOSE carries nothing.
     */
    private static final int PUSH_FORUM_LOSE = 0;        //失败标识
    private static final int UPIMAGE = 3;                  //图片保存后的通知标识
    private static final int FORUM_PUSH = 4;                  //发帖

    /**
     * Parallel lists: index i of ify_name names the category whose id is at index i of ify_id.
     * Both are refilled on each getData response and handed to the popup adapter.
     */
    private List<String> ify_name = new ArrayList<>();      //分类名称
    private List<String> ify_id = new ArrayList<>();        //分类                id

    /**
     * Empty means no category is chosen yet; PushData refuses to publish and opens the picker
     * while it stays empty.
     */
    private String catid = "";//分类id
    /**
     * text_message is overwritten by getEditData before every check that reads it.
     */
    private String catid_name = "未选择", text_message = "";         //分类名称   帖子内容

    /**
     * One File per image block, in editor order; UpImage may later set an entry to null.
     */
    private List<File> image_file = new ArrayList<>();          //提交的文件

    /**
     * Text pieces and image placeholders in editor order; Push rewrites the placeholders in place.
     */
    private List<String> content = new ArrayList<>();          //内容
    /**
     * Filled in response order by the upload handler and consumed from the head by Push.
     */
    private List<String> image_url = new ArrayList<>();        //返回的图片名字

    /**
     * Taken from case_id in the upload response and sent back as the id parameter in Push.
     */
    private String forum_id;           //返回的 forumid 标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_forum);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));//白色 StatusBar

        initView();

    }

    private void initView() {
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);

        et_new_content = (RichTextEditor) findViewById(R.id.et_new_content);

        ImageView return_owner = (ImageView) findViewById(R.id.return_owner);
        ImageView select_image = (ImageView) findViewById(R.id.select_image);
        ImageView jianpan_image = (ImageView) findViewById(R.id.jianpan_image);
        catid_text = (TextView) findViewById(R.id.catid_text);
        push_sure = (TextView) findViewById(R.id.push_sure);
        ediit_title = (EditText) findViewById(R.id.ediit_title);

        //返回键
        return_owner.setOnClickListener(this);
        //选择图片
        select_image.setOnClickListener(this);
        //收起键盘
        jianpan_image.setOnClickListener(this);
        //选择分类
        catid_text.setOnClickListener(this);
        //发布帖子
        push_sure.setOnClickListener(this);

        // Asks for storage write permission up front on API 23+, because the gallery and image
        // paths need it.
        verifyStoragePermissions();
    }

    private void callGallery() {
        // Lets the user pick up to 9 JPEG, PNG or GIF images with numbered selection and no
        // camera; the result arrives in onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(PushForumActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(9)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.sendtion.matisse.fileprovider"))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with data inserts anything; a cancelled picker leaves the editor
        // unchanged.
        if (data != null && requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            insertImagesAsync(data);
        }
    }

    /**
     * 异步方式插入图片
     */
    private void insertImagesAsync(final Intent data) {
        // Resolves each picked Uri to a file path on an io thread and emits the paths one by one;
        // they are inserted on the main thread in the order picked. An exception ends the stream,
        // and images already emitted stay in the editor.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Measures the editor so that getMeasuredWidth in onNext has a value to pass
                    // to insertImage as the width.
                    et_new_content.measure(0, 0);
                    for (Uri uri : Matisse.obtainResult(data)) {
                        String path = SDCardUtil.getFilePathFromUri(PushForumActivity.this, uri);
                        subscriber.onNext(path);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String imagePath) {
                        et_new_content.insertImage(imagePath, et_new_content.getMeasuredWidth());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.catid_text://筛选
                getData();
                break;

            case R.id.jianpan_image://收起键盘
                // hideSoftInputFromWindow returns true only when it actually hid a shown keyboard,
                // so the first branch runs for a visible keyboard and the else branch opens one;
                // the button toggles.
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
                    inputMethodManager.showSoftInput(view, 0);
                    closeSoftKeyInput();//关闭键盘
                } else {
                    openSoftKeyInput();//开启键盘
                }
                break;
            case R.id.push_sure:
                PushData();
                break;

            case R.id.return_owner://返回键

                // getEditData rebuilds content and image_file. An editor with no text and no image
                // exits at once; otherwise the user must confirm. The title is not looked at, so a
                // draft with only a title exits without asking.
                text_message = getEditData();
                if (text_message.isEmpty()) {
                    finish();
                } else {
                    Dialog();
                }

                break;
            case R.id.select_image://选择图片
                // When permission is granted the gallery opens; when it is denied only the request
                // is shown, and the user has to tap again after granting.
                int checkSelfPermission = ContextCompat.checkSelfPermission(PushForumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {//PERMISSION_GRANTED=0表示有这个权限；PERMISSION_DENIED=-1表示没有这个权限
                    callGallery();
                } else if (checkSelfPermission == PackageManager.PERMISSION_DENIED) {
                    verifyStoragePermissions();
                } else {
                    verifyStoragePermissions();
                    callGallery();
                }

                break;

        }

    }

    //手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back behaves like the on-screen return button; returning true consumes the key
        // so the activity is not closed by default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            text_message = getEditData();
            if (text_message.isEmpty()) {
                finish();
            } else {
                Dialog();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Confirmation with a custom layout: "sure" finishes the activity and discards the draft,
     * "cancel" only closes the dialog.
     */
    public void Dialog() {
        View inflate = LayoutInflater.from(PushForumActivity.this).inflate(R.layout.istui_dialog, null);
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(PushForumActivity.this);
        builder1.setView(inflate);
        final AlertDialog alertDialog = builder1.create();
        alertDialog.show();

        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushForumActivity.this.finish();
                alertDialog.dismiss();
            }
        });


    }

    private void PushData() {

        // Checks run in order (title, category, body); the first one that fails shows a toast and
        // stops. A missing category also opens the picker.
        if (ediit_title.getText().toString().isEmpty()) {
            Toast.makeText(PushForumActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (catid.isEmpty()) {
            Toast.makeText(PushForumActivity.this, "请选择帖子类型", Toast.LENGTH_SHORT).show();
            getData();
            return;
        }
        // Refreshes content and image_file, which UpImage and Push read next.
        text_message = getEditData();

        if (text_message.isEmpty()) {
            Toast.makeText(PushForumActivity.this, "请编辑帖子内容", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The button is greyed out and made unclickable until mHandler re-enables it on
            // failure, or the activity finishes on success.
            push_sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_xiao_hui);
            push_sure.setClickable(false);//阻断多次点击
            // The upload runs even with no images, since it also sends the title and returns the
            // post id that Push needs.
            UpImage(image_file);
        }

    }

    /**
     * Builds logo from at most the first three image names, joined with commas. For names [a, b,
     * c, d] the loop gives "a,b,c," and the substring trims it to "a,b,c".
     */
    private void Push() {
        String logo = "", content_text = "";

        if (image_url.size() > 0) {//有图片
            for (int i = 0; i < image_url.size(); i++) {
                if (i <= 2) {
                    logo += image_url.get(i) + ",";
                }
            }
            // Drops the trailing comma; the size check above keeps this from running on an empty
            // string.
            logo = logo.substring(0, logo.length() - 1);

            //替换图片
            for (int i = 0, j = 0; i < content.size(); i++) {
                if (content.get(i).equals("tuozheshejiba8")) {
                    // j counts the placeholders, so image_file.get(j) is this placeholder's file;
                    // one that UpImage could not open got no name and its placeholder is dropped.
                    if (image_file.get(j++) == null) {
                        content.set(i, "");
                    } else {
                        content.set(i, image_url.get(0));
                        // Removing the head after each use means the next placeholder takes the
                        // following name. After this loop image_url is left empty.
                        image_url.remove(0);//删除
                    }
                }
            }
        }


        // Joins the pieces in order, so the example above becomes "hin1x".
        for (int i = 0; i < content.size(); i++) {
            content_text += content.get(i);
        }

        // Line breaks typed in the editor are sent as HTML breaks, e.g. "a\nb" becomes "a<br/>b".
        if (content_text.contains("\n")) {
            content_text= content_text.replace("\n","<br/>");
        }

        // The title is not sent here; it went with the image upload under the same forum_id.
        Map<String, String> map2 = new HashMap<>();
        map2.put("token", data.getString("token", ""));
        map2.put("version", Version.PackageName(PushForumActivity.this.getApplicationContext()));

        map2.put("type_id", catid);
        map2.put("content", content_text);
        map2.put("logo", logo);
        map2.put("id", forum_id);
        // Both outcomes are passed to mHandler, and the response is parsed on the main thread
        // under FORUM_PUSH.
        OkHttpUtils.post().
                url(UrlUtils.FORUM_PUSH_NEW).
                params(map2).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        Message message = new Message();
                        message.obj = response;
                        message.what = FORUM_PUSH;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Fetches the category list again each time the picker is needed, refills the parallel lists,
     * then hides the keyboard and shows the popup. On a request error nothing is shown.
     */
    private void getData() {

        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(PushForumActivity.this.getApplicationContext()));
        RetrofitUtils.getIntance().getAppService().getSaiXuan(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject_json) {
                // Clearing first keeps repeated opens from doubling the entries.
                ify_name.clear();
                ify_id.clear();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonObject_json.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ify_name.add(jsonObject1.getString("name"));
                        ify_id.add(jsonObject1.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                closeSoftKeyInput();//关闭
                showPopueWindow();//显示筛选（帖子类型）
            }

        });

    }

    //动态添加权限后使用
    public void verifyStoragePermissions() {
        //验证是否许可权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //需要申请的权限
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            //检查写的权限
            for (String str : PERMISSIONS_STORAGE) {
                // If any listed permission is missing, the whole array is requested with code 101.
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请写的权限
                    requestPermissions(PERMISSIONS_STORAGE, 101);
                }
            }
        }
    }

    //----------------软件盘-----------------
    //关闭软键盘
    private void closeSoftKeyInput() {
        // Uses the editor's window token, which belongs to the same window as the other inputs on
        // this screen.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 关闭软键盘
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(et_new_content.getWindowToken(), 0);
        }
    }

    //开启软键盘
    private void openSoftKeyInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Toggles only when the editor is not the active input target.
        if (!inputMethodManager.isActive(et_new_content)) {
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //----------------筛选弹窗-----------------
    private void showPopueWindow() {

        ImageView cencel;//取消
        TextView id_one;//全部分类
        RecyclerView recycler_classify;

        ColorDrawable cd = new ColorDrawable(0x0bffffff);

        View view = View.inflate(PushForumActivity.this, R.layout.forum_classify, null);
        cencel = (ImageView) view.findViewById(R.id.cencel);
        id_one = (TextView) view.findViewById(R.id.id_one);
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);

        // Fills the screen; its content is placed at the bottom by showAtLocation below.
        final PopupWindow popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // When a category is already chosen, the header shows its name before the list is built;
        // the adapter also receives catid in both branches.
        if (!catid.equals("")) {
            id_one.setText(catid_name);
            recycler_classify.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            final ForumPopuowindowAdapter forumPopuowindow_adapter = new ForumPopuowindowAdapter(PushForumActivity.this.getApplicationContext(), ify_name, ify_id, catid);
            forumPopuowindow_adapter.setItemOnclick(new PushPopupwindow() {
                @Override
                public void getItemdata(String data, String text_data) {
                    // The callback's second argument is stored as the category id and the first as
                    // its display name, and both labels are updated before the popup closes.
                    catid = text_data;
                    id_one.setText(data);
                    catid_name = data;

                    catid_text.setText(catid_name);
                    popupWindow1.dismiss();
                }
            });
            recycler_classify.setAdapter(forumPopuowindow_adapter);


        } else {

            recycler_classify.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            final ForumPopuowindowAdapter forumAdapter = new ForumPopuowindowAdapter(PushForumActivity.this.getApplicationContext(), ify_name, ify_id, catid);
            forumAdapter.setItemOnclick(new PushPopupwindow() {
                @Override
                public void getItemdata(String data, String text_data) {
                    catid = text_data;
                    id_one.setText(data);

                    catid_name = data;
                    catid_text.setText(catid_name);
                    popupWindow1.dismiss();
                }
            });
            recycler_classify.setAdapter(forumAdapter);
        }

        //关闭筛选
        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catid.equals("")) {
                    catid = "";
                    catid_name = "未选择";
                    popupWindow1.dismiss();
                    catid_text.setText("帖子分类");
                } else {
                    catid_text.setText(catid_name);
                    popupWindow1.dismiss();
                }
            }
        });

        // Focusable and outside-touchable let a tap outside close the popup; older platform
        // versions only dismiss on outside touch when a background drawable is set, as it is here.
        popupWindow1.setTouchable(true); // 设置popupwindow可点击
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popupWindow1.setBackgroundDrawable(cd); // 设置背景
        popupWindow1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Bound to the main looper so that the callbacks from the network threads in UpImage and Push
     * can touch views here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);// 此处可以更新UI
            switch (msg.what) {
                case PUSH_FORUM_LOSE:
                    push_sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_xiao);
                    push_sure.setClickable(true);
                    Toast.makeText(PushForumActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    break;

                // Code 1: each data entry adds its save_name to image_url in order, and forum_id
                // keeps the case_id of the last entry. Code 2: only the first entry's case_id is
                // read and no names are added. Both go on to Push.
                case UPIMAGE:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");

                        if (code.equals("1")) {//成功
                            JSONArray data = jsonObject.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                forum_id = jsonObject1.getString("case_id");
                                image_url.add(jsonObject1.getString("save_name"));
                            }
                            Push();
                        } else if (code.equals("2")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            JSONObject jsonObject1 = data.getJSONObject(0);
                            forum_id = jsonObject1.getString("case_id");
                            Push();
                        } else {
                            return;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //发帖
                case FORUM_PUSH:
                    // The server's message is always shown. Code 1 records a refresh flag and
                    // closes the screen; any other code re-enables the button so the user can
                    // publish again, which repeats the whole upload.
                    try {
                        JSONObject jsonObject_json = new JSONObject(msg.obj.toString());
                        String code = jsonObject_json.getString("code");
                        String message = jsonObject_json.getString("message");
                        Toast.makeText(PushForumActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (code.equals("1")) {
                            // commit writes synchronously, so the flag is stored before finish
                            // runs.
                            SharedPreferences.Editor editor1 = getSharedPreferences("isShua", MODE_PRIVATE).edit();
                            editor1.putString("isdata", "1");
                            editor1.commit();
                            finish();
                        } else {
                            push_sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_xiao);
                            push_sure.setClickable(true);
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    //获取用户输入的内容和图片
    private String getEditData() {
        // Clears both lists so that each call reflects only the editor's current blocks; it is
        // called by both back handlers and by PushData.
        content.clear();//内容
        image_file.clear();

        List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
        // This local StringBuffer shadows the content field, which is why the list is reached as
        // this.content.
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            // A block with text counts as text even if it also has an image path. Example: "hi"
            // then /a.jpg gives content ["hi", marker] and image_file [File /a.jpg], and returns
            // hi<img src="/a.jpg"/>. The returned string is only ever checked for emptiness.
            if (itemData.inputStr != null) {
                this.content.add(itemData.inputStr);
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                image_file.add(new File(itemData.imagePath));
                this.content.add("tuozheshejiba8");
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }

        return content.toString();
    }

    private void UpImage(List<File> file) {
        // Sends token, version, title and one image[i] part per file; the files are indexed in
        // editor order.
        RequestParams requestParams = new RequestParams();
        //存放值
        requestParams.put("token", data.getString("token", ""));
        //版本号
        requestParams.put("version", Version.PackageName(PushForumActivity.this.getApplicationContext()));
        //标题
        requestParams.put("title", ediit_title.getText().toString());

        if (file.size() > 0) {
            for (int i = 0; i < file.size(); i++) {

                try {
                    // A file that can't be opened is skipped, but its index is still used up, so
                    // image[] keys can have gaps. It is set to null so that Push drops its
                    // placeholder and gives the returned names to the others in order.
                    requestParams.put("image[" + i + "]", file.get(i));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    file.set(i, null);
                }
            }
        }

        // Codes 1 and 2 count as success and forward the raw response to UPIMAGE; any other code,
        // or a body that is not JSON, reports PUSH_FORUM_LOSE so the button is restored.
        new AsyncHttpClient().post(UrlUtils.FORUM_IMAGE, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String response) {//statusCode 响应状态代码，response 服务器响应内容，以字符串形式
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("code")) || jsonObject.optString("code").equals("2")) {//上传成功
                        Message message = new Message();
                        message.obj = response;
                        message.what = UPIMAGE;
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
                }

            }

            @Override
            public void onFailure(Throwable error, String response) {
                mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
            }

        });


    }


}
