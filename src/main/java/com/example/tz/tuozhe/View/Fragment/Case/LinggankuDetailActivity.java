/*
 * Shows a swipeable full-screen gallery of inspiration images passed in through the intent, and
 * keeps a bottom bar with the comment count, favourite count and favourite icon in step with the
 * page on screen. onCreate builds the pager and fetches details for the opening page, and
 * onPageSelected either reuses counts already cached on the Cats objects or calls getDetails. The
 * Cats list is the shared state: getDetails, collectcase and uncollectcase write server results
 * back into it, and the button handlers read the item at viewPager.getCurrentItem(). Saving an
 * image goes through downPic, then either a background loadDataThread that calls showLoadingImage
 * and reports back through the main-thread handler, or a direct file copy for paths that are not
 * http.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.Utils.share.ShareWeiboManager;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.sina.weibo.sdk.share.WbShareCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements WbShareCallback so that share results handed to ShareWeiboManager in onNewIntent come
 * back to the three onWbShare methods at the end of the class.
 */
public class LinggankuDetailActivity extends BaseActivity  implements WbShareCallback {
    private RxPermissions rxPermissions;
    private List<Cats> mItemBeanList;
    /**
     * Starting position read from the "p" extra; it is not updated on swipes, and code after
     * onCreate reads viewPager.getCurrentItem() instead.
     */
    private int index=0;
    private SharedPreferences data;
    /**
     * Image URL of the page last selected, handed to the share dialog as its picture; set in
     * onCreate and again in onPageSelected.
     */
    private String logo="";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write permissions are requested together by verifyStoragePermissions, under
     * request code 1.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds the most recently started download thread; each http download replaces the reference
     * with a new thread.
     */
    private loadDataThread loadDataThread;
    /**
     * Target folder from the "directory_path" extra, used only when copying an image whose path is
     * not http.
     */
    private String directory_path;
    /**
     * Bound to the main looper so the download thread can post its result to the UI thread. A
     * message with what 200 carries the saved file path: it toasts the path, broadcasts a
     * media-scan intent so the file appears in the gallery, closes the loading dialog and
     * re-enables the download button. Any other what value is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                String path= (String) msg.obj;
                Toast.makeText(LinggankuDetailActivity.this, "图片保存成功至\n"+path, Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(path))));
                dismissDialog();
                linggankuDown.setClickable(true);
            }


        }
    };
    @BindView(R.id.viewpage)
    ViewPager viewPager;
    @BindView(R.id.lingganku_share)
    ImageView linggankuShare;
    @BindView(R.id.lingganku_comment)
    ImageView linggankuComment;
    @BindView(R.id.lingganku_shoucang)
    ImageView linggankuShoucang;
    @BindView(R.id.lingganku_down)
    ImageView linggankuDown;
    @BindView(R.id.lingganku_yuanwenlianjie)
    TextView linggankuYuanwenlianjie;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.shoucang_count)
    TextView shoucangCount;
    /**
     * Loading dialog; showPleaseDialog replaces it and dismissDialog closes it.
     */
    protected PictureDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingganku_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        ButterKnife.bind(this);
        directory_path=getIntent().getStringExtra("directory_path");
        // The "DATA" preferences hold the login token and the vip flag read by the click handlers;
        // an empty token means the user is treated as logged out.
        data=getSharedPreferences("DATA",MODE_PRIVATE);
        // The "cat" extra must be a non-empty list, and "p" must be a valid index. Otherwise the
        // lookup below throws and the activity fails in onCreate.
        mItemBeanList = (List<Cats>) getIntent().getSerializableExtra("cat");
        index=getIntent().getIntExtra("p",0);
        logo=mItemBeanList.get(index).getImg();
        MyImageAdapter myImageAdapter=new MyImageAdapter(mItemBeanList,this);
        viewPager.setAdapter(myImageAdapter);
        // The listener is added after setCurrentItem, so the initial page does not fire
        // onPageSelected. The counts for that page come from the explicit getDetails(index) call
        // below.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                logo=mItemBeanList.get(i).getImg();
                // Both counts at zero is taken to mean "not fetched yet", so an item that really
                // has no comments and no favourites is fetched again each time it is selected.
                // Otherwise the values cached by an earlier getDetails or collect call are shown
                // with no request.
                if(mItemBeanList.get(i).getComment_count()==0&&mItemBeanList.get(i).getCollection_number()==0){
                    getDetails(i);
                }else {
                    commentCount.setText(mItemBeanList.get(i).getComment_count()+"");
                    shoucangCount.setText(mItemBeanList.get(i).getCollection_number()+"");
                    // "0" shows the plain icon; any other is_collect value shows the collected
                    // icon.
                    if(mItemBeanList.get(i).getIs_collect().equals("0")){
                        linggankuShoucang.setImageResource(R.drawable.lingganku_shoucang);
                    }else {
                        linggankuShoucang.setImageResource(R.drawable.shouchangtt);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Fetches counts and favourite state for the opening page.
        getDetails(index);
    }


    /**
     * ButterKnife routes clicks on these five views here; this relies on ButterKnife.bind having
     * run in onCreate.
     */
    @OnClick({R.id.lingganku_share, R.id.lingganku_comment, R.id.lingganku_shoucang, R.id.lingganku_down, R.id.lingganku_yuanwenlianjie})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.lingganku_share:
                showPopueWindow();
                break;
            case R.id.lingganku_comment:
                Intent intent=new Intent(getApplicationContext(), CaseCommentActivity.class);
                // The comment screen receives the current item's id and the fixed type "1".
                intent.putExtra("id",mItemBeanList.get(viewPager.getCurrentItem()).getId());
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.lingganku_shoucang:
                // Like the download and link branches, this re-reads the preference on each click,
                // so a login made after this screen opens is seen.
                if(data.getString("token", "").isEmpty()){
                    startActivity(new Intent(LinggankuDetailActivity.this, LoginActivity.class));

                }else {
                    // "0" means not collected, so the click collects; any other value triggers
                    // uncollect.
                    if(mItemBeanList.get(viewPager.getCurrentItem()).getIs_collect().equals("0")){
                        collectcase();
                    }else {
                        uncollectcase();
                    }
                }

                break;
            case R.id.lingganku_down:
                // Download and the original-link button both require login: without a token they
                // open LoginActivity and also show a prompt, while the favourite branch opens
                // login with no prompt.
                if(data.getString("token", "").equals("")){
                    startActivity(new Intent(LinggankuDetailActivity.this, LoginActivity.class));
                    Tools.showInfo(LinggankuDetailActivity.this,"请先登录");
                }else {
                    downPic();
                }

                break;
            case R.id.lingganku_yuanwenlianjie:
                if(data.getString("token", "").equals("")){
                    startActivity(new Intent(LinggankuDetailActivity.this, LoginActivity.class));
                    Tools.showInfo(LinggankuDetailActivity.this,"请先登录");
                }else {
                    // Only a stored "0" shows the membership dialog. A missing key reads as "",
                    // which is not "0", so it goes to the detail screen like a member.
                    if (data.getString("vip", "").equals("0")){//0表示不是会员
                        linggankuDown.setClickable(true);
                        Dialog();

                    }else {
                        // Opens the detail screen for the current item with "respectively" set to
                        // "1", flagged as a new task.
                        Intent intent2=new Intent(LinggankuDetailActivity.this, Case_ParticularsOwner.class);
                        intent2.putExtra("id",mItemBeanList.get(viewPager.getCurrentItem()).getId());
                        intent2.putExtra("respectively","1");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                }

                break;
        }
    }
    /**
     * Asks only when write permission is not yet granted, and then requests both permissions at
     * once. The result is not handled here; downPic acts on the RxPermissions result instead.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * 取消dialog
     */
    protected void dismissDialog() {
        // Exceptions thrown while closing the dialog are only logged, so a failed dismiss does not
        // end the activity.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressWarnings("unused")
    public void showLoadingImage(String urlpath) {
        try {
            // The query part, if any, is dropped to get the extension, and the last path
            // segment is swapped for a fixed name. Example: for ".../a/b.jpg?x=1", type is ".jpg"
            // and the request goes to ".../a/" plus that name. A path with no '.' makes substring
            // throw StringIndexOutOfBoundsException, which the IOException catch does not cover;
            // loadDataThread.run catches it instead, so the button is not re-enabled.
            String pic=urlpath.split("\\?")[0];
            String md5 = "f9dc29454bc8a9334647c8bdbc84d05e";

            String type = pic.substring(pic.lastIndexOf("."));
            String ur=urlpath.substring(0,urlpath.lastIndexOf('/'));
            String url=ur+"/"+md5;
            URL u = new URL(url);
            // The file lands in DCIM/设计吧/ and is named by the current time in milliseconds plus
            // the extension, for example "<millis>.jpg", so saves started in different
            // milliseconds do not overwrite each other.
            String fileName = Environment.getExternalStorageDirectory()+ File.separator+Environment.DIRECTORY_DCIM+File.separator+"设计吧/"+
                    System.currentTimeMillis()+type;


            File flie = new File(Environment.getExternalStorageDirectory()+ File.separator+Environment.DIRECTORY_DCIM+File.separator+"设计吧/");
            // The folder is created before the output stream opens. The mkdirs result is not
            // checked; if creation fails, FileOutputStream throws an IOException that the catch
            // below handles.
            if( !flie.exists() || !flie.isDirectory()){
                flie.mkdirs();
            }


            byte[] buffer = new byte[8192];
            int len = 0;
            long begin = System.currentTimeMillis();
            BufferedInputStream bis = new BufferedInputStream(u.openStream());
            FileOutputStream fos = new FileOutputStream(fileName);
            BufferedOutputStream bos=new BufferedOutputStream(fos);

            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = bis.read(buffer)) > -1) {
                bos.write(buffer, 0, len);
            }
            bis.close();
            bos.flush();
            bos.close();
            // The message is sent only after both streams are closed, so the media scan triggered
            // by the handler sees the complete file.
            Message message= handler.obtainMessage();
            message.what=200;
            message.obj=fileName;
            handler.sendMessage(message);
        } catch (IOException e) {
            // On an I/O failure only the button is re-enabled; no message goes to the handler, so
            // no toast or scan follows.
            linggankuDown.setClickable(true);
            e.printStackTrace();
        }

    }
    /**
     * Skipped while the activity is finishing, so no dialog is attached to a closing window. Any
     * earlier dialog is closed first, so the field refers to just one dialog.
     */
    protected void showPleaseDialog() {
        if (!isFinishing()) {
            dismissDialog();
            dialog = new PictureDialog(this);
            dialog.show();
        }
    }

    /**
     * Worker thread that runs showLoadingImage for one URL; its catch logs any runtime exception
     * that escapes that method.
     */
    public class loadDataThread extends Thread{
        private String path;
        public loadDataThread(String path){
            this.path=path;
        }
        @Override
        public void run() {
            try {
                showLoadingImage(path);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates one zoomable PhotoView per item, loading the item's image URL with Glide; tapping an
     * image closes the activity.
     */
    class MyImageAdapter extends PagerAdapter {

        private List<Cats> imageUrls;
        private AppCompatActivity activity;
        public MyImageAdapter(List<Cats> imageUrls, AppCompatActivity activity){
            this.imageUrls =imageUrls;
            this.activity=activity;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            String url=imageUrls.get(position).getImg();
            PhotoView photoView = new PhotoView(activity);
            // Glide loads the image asynchronously, tied to the activity's lifecycle, so the page
            // appears before its bitmap does.
            Glide.with(activity).load(url).into(photoView);
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return imageUrls!=null?imageUrls.size():0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
            // instead of keeping existing views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the key, so identity comparison is
            // enough.
            return view==object;
        }
    }
    private void downPic() {
        // The loading dialog is shown before the permission result. On denial, the Observer
        // dismisses it.
        showPleaseDialog();
        verifyStoragePermissions(this);
        // Created once on first download and reused on later ones.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                            if (aBoolean) {

                                showPleaseDialog();
                                // An http URL is downloaded on a background thread; anything else
                                // is treated as a local path and copied synchronously on the UI
                                // thread into directory_path.
                                if (PictureMimeType.isHttp(mItemBeanList.get(viewPager.getCurrentItem()).getImg())) {
                                    loadDataThread = new loadDataThread(mItemBeanList.get(viewPager.getCurrentItem()).getImg());
                                    loadDataThread.start();
                                } else {
                                    try {
                                        // The copy is always named "<millis>.jpg", whatever the
                                        // source file's extension.
                                        String path = PictureFileUtils.createDir(LinggankuDetailActivity.this, System.currentTimeMillis() + ".jpg", directory_path);
                                        PictureFileUtils.copyFile(mItemBeanList.get(viewPager.getCurrentItem()).getImg(), path);
                                        Toast.makeText(LinggankuDetailActivity.this, "图片保存成功至\n" + path, Toast.LENGTH_SHORT).show();
                                        dismissDialog();
                                        linggankuDown.setClickable(true);
                                    } catch (IOException e) {
                                        Toast.makeText(LinggankuDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                                        dismissDialog();
                                        linggankuDown.setClickable(true);
                                        e.printStackTrace();
                                    }
                                }
                                // In the http branch this runs right after the thread starts, so
                                // the loading dialog closes while the download is still going, and
                                // the handler's later dismissDialog finds it no longer showing.
                                dialog.dismiss();
                            } else {
                                dismissDialog();
                                Toast.makeText(LinggankuDetailActivity.this,
                                        "读取内存卡权限被拒绝", Toast.LENGTH_SHORT).show();
                            }
                    }
                });
    }

    //收藏案例
    private void collectcase(){
        // Sends version, token, the current item's id and type "7". Only a response code of "1"
        // changes anything: the item is marked collected, its count goes up by one locally (for
        // example 5 becomes 6), and the icon, count and server message are shown. Other codes,
        // network errors and bad JSON leave the UI unchanged.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("id",mItemBeanList.get(viewPager.getCurrentItem()).getId());
        map.put("type","7");
        appService.getCollect(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            String  message="",code="";
                            JSONObject jsonObject = new JSONObject(s.toString());

                            message = jsonObject.getString("message");
                            code = jsonObject.getString("code");
                            if (code.equals("1")){
                                mItemBeanList.get(viewPager.getCurrentItem()).setIs_collect("1");
                                linggankuShoucang.setImageResource(R.drawable.shouchangtt);
                                mItemBeanList.get(viewPager.getCurrentItem()).setCollection_number(mItemBeanList.get(viewPager.getCurrentItem()).getCollection_number()+1);

                                shoucangCount.setText(mItemBeanList.get(viewPager.getCurrentItem()).getCollection_number()+"");
                                Toast.makeText(LinggankuDetailActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                });
    }
    //取消收藏
    private void uncollectcase(){
        // Mirror of collectcase using getCancelCollect with the same parameters; on code "1" the
        // item goes back to "0" and its count drops by one locally, for example 6 becomes 5.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("id",mItemBeanList.get(viewPager.getCurrentItem()).getId());
        map.put("type","7");
        appService.getCancelCollect(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            String  message="",code="";
                            JSONObject jsonObject = new JSONObject(s.toString());
                            message = jsonObject.getString("message");
                            code = jsonObject.getString("code");
                            if (code.equals("1")){
                                mItemBeanList.get(viewPager.getCurrentItem()).setIs_collect("0");
                                linggankuShoucang.setImageResource(R.drawable.lingganku_shoucang);
                                mItemBeanList.get(viewPager.getCurrentItem()).setCollection_number(mItemBeanList.get(viewPager.getCurrentItem()).getCollection_number()-1);
                                shoucangCount.setText(mItemBeanList.get(viewPager.getCurrentItem()).getCollection_number()+"");
                                Toast.makeText(LinggankuDetailActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                });
    }
    //获取灵感库图片详情
    public void getDetails(int p){
        // Fetches counts and favourite state for position p and stores them in that Cats object,
        // so later selections of the same page can show them without a request. The response needs
        // a "data" object with comment_count, collection_number and is_collect; if any is missing,
        // the JSONException is logged and nothing is updated.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("token", data.getString("token", ""));
        map.put("id",mItemBeanList.get(p).getId());
        appService.getInspirationDetails(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {

                            JSONObject jsonObject = new JSONObject(s.toString());
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            mItemBeanList.get(p).setComment_count(jsonObject1.getInt("comment_count"));
                            mItemBeanList.get(p).setCollection_number(jsonObject1.getInt("collection_number"));
                            mItemBeanList.get(p).setIs_collect(jsonObject1.getString("is_collect"));
                            // The bottom bar is updated for position p as soon as the response
                            // arrives, using the values just stored.
                            commentCount.setText(mItemBeanList.get(p).getComment_count()+"");
                            shoucangCount.setText(mItemBeanList.get(p).getCollection_number()+"");
                            if(mItemBeanList.get(p).getIs_collect().equals("0")){
                                linggankuShoucang.setImageResource(R.drawable.lingganku_shoucang);
                            }else {
                                linggankuShoucang.setImageResource(R.drawable.shouchangtt);
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                });

    }
    //微博分享
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the returned intent with this activity as the callback, so the share result
        // reaches one of the three methods below.
        ShareWeiboManager.doResultIntent(intent, this);

    }
    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }
    /**
     * Opens the share dialog with a fixed title and description, the image from logo and the
     * current item's link URL.
     */
    private void showPopueWindow() {

        ShareDialog dialog=new ShareDialog(this);
        dialog.setShareDate("【设计灵感】灵感库","【灵感——推动室内设计行业发展】",logo,mItemBeanList.get(viewPager.getCurrentItem()).getUrl());
        dialog.show();
    }
    //成为会员dialg
    public void Dialog(){
        // Membership prompt built from a custom layout: cancel only closes it, while confirm
        // starts the activity registered for the custom action with viptime "0" and then closes
        // this screen.
        View view = LayoutInflater.from(this).inflate(R.layout.type_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(view);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.tuozhe.vip");
                intent.putExtra("viptime","0");
                startActivity(intent);
                // This screen is finished before the dialog is dismissed, so returning from the
                // membership screen does not come back to this gallery.
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
