/*
 * Shows a designer's home page: a header with avatar, nickname, background and a follow button,
 * and three tabbed fragments below. onCreate sets the layout and calls initview, which binds views
 * and click handlers and starts getData. getData loads the profile for the intent's "uid" extra,
 * fills the header and stores follows, uid, display and the share fields, and only then calls
 * setView to build the tabs. onClick depends on those stored fields, so follow and share do
 * nothing until the load succeeds. A background change runs pick, crop and upload in order through
 * onActivityResult, and imagePath carries the crop target from one step to the next.
 */
package com.example.tz.tuozhe.Activity.CS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.GuanOrFen.FenSiActivity;
import com.example.tz.tuozhe.Activity.GuanOrFen.GuanZhuActivity;
import com.example.tz.tuozhe.Adapter.FragmentsViewPagerAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.StylistHomeBean;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gxz.PagerSlidingTabStrip;
import com.gxz.library.StickyNavLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PullToRefreshStickActivity extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;


    private TextView title_text;
    PagerSlidingTabStrip pagerSlidingTabStrip;
    StickyNavLayout stickyNavLayout;
    private ImageView head_image;
    private SharedPreferences data;
    private ImageView guanzhu;
    private TextView dan_number_ziji;
    private TextView fans_number_ziji;
    private ImageView bg_iamge;
    /**
     * Crop target file path. It is set when an album pick returns, and onPush reads it again after
     * the crop finishes.
     */
    private String imagePath;
    private StylistHomeBean.DataBean.DisplayBean display;
    /**
     * Null until getData succeeds, and afterwards changed only by Attention and Cencel after a
     * successful reply. onClick uses it to choose follow or unfollow.
     */
    private String follows;

    private String background_image;
    private String uid;

    private String nick_name;
    private String avatar;
    private String user_details;


    /**
     * Request codes that tell onActivityResult whether an album pick or a crop has returned.
     */
    private static final int RESULT_CAMERA_IMAGE_TU = 1;
    private static final int RESULT_CAMERA_IMAGE_CROP = 2;
    private ImageView bg_sty;


    /**
     * Each callback only forwards to the base class, so switching tabs triggers nothing extra
     * here.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_pull_to_refresh);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        initview();
    }

    private void initview() {
        data = this.getSharedPreferences("DATA", MODE_PRIVATE);
        pagerSlidingTabStrip = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        stickyNavLayout = findViewById(R.id.id_stick);
        head_image = findViewById(R.id.head_image);
        title_text = findViewById(R.id.title_text);
        guanzhu = findViewById(R.id.guanzhu);
        ImageView transmit = findViewById(R.id.transmit);
        dan_number_ziji = findViewById(R.id.dan_number_ziji);
        fans_number_ziji = findViewById(R.id.fans_number_ziji);
        RelativeLayout guanzhu_ziji = findViewById(R.id.guanzhu_ziji);
        RelativeLayout fensi_ziji = findViewById(R.id.fensi_ziji);
        bg_sty = findViewById(R.id.bg_sty);
        bg_iamge = findViewById(R.id.bg_iamge);
        head_image.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        transmit.setOnClickListener(this);
        guanzhu_ziji.setOnClickListener(this);
        fensi_ziji.setOnClickListener(this);
        bg_sty.setOnClickListener(this);
        getData();
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        // The profile id comes from the "uid" extra; setView passes the same extra to the tabs
        // under "id".
        map.put("id", getIntent().getStringExtra("uid"));
        // Network work runs on io and onNext runs on the main thread, so views are updated
        // directly. Errors do nothing, so a failed load leaves the header empty and the tabs
        // unbuilt.
        appService.getStylist(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    String code = jsonObject1.getString("code");
                    if (code.equals("10001")) {
                        //账号在其他地方登录，清除本地登录信息并跳转到登录界面

                        UserManager mAuth = new UserManager(getApplicationContext());
                        mAuth.setData("", "1", "1", "1", "1", "", "1", "0", "1", "1", "0", "0", "0", "", "", "", "", "");
                        JPushInterface.deleteAlias(getApplicationContext(), 0);//极光推送删除alias
                        Toast.makeText(getApplicationContext(), "账号已在其他地方登陆，请重新登录！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // Returning here skips the profile rendering and setView, so in this case
                        // the tabs are never built.
                        return;
                    }
                } catch (JSONException e) {
                    // If the reply has no code field, the exception is only printed and parsing
                    // continues with Gson below.
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // The same payload is parsed a second time into the bean, giving typed access to
                // the display section.
                StylistHomeBean mbean = gson.fromJson(jsonObject.toString(), StylistHomeBean.class);
                StylistHomeBean.DataBean data = mbean.getData();
                display = data.getDisplay();
                GlideUtil.displayRoundImage_head(getApplicationContext(), display.getAvatar(), head_image, 70);
                title_text.setText(display.getNick_name());
                follows = display.getFollows();
                background_image = display.getBackground_image();

                // An empty background URL keeps the background the layout already has.
                if (!background_image.isEmpty()) {
                    GlideUtil.displayRoundImage(getApplicationContext(), background_image, bg_iamge, 0);
                }

                //1是已关注0是未关注
                if (follows.equals("1")) {
                    // Only the followed state swaps the drawable; in the other case the layout's
                    // own image stays.
                    guanzhu.setBackgroundResource(R.drawable.cencelattention);
                }
                uid = display.getUid();
                // The follow button is hidden on the viewer's own profile, found by matching the
                // stored uid, and also when the id is empty. The preferences field is reached
                // through PullToRefreshStickActivity.this because the local data bean hides it.
                if (uid.equals(PullToRefreshStickActivity.this.data.getString("uid", "")) || uid.isEmpty()) {
                    guanzhu.setVisibility(View.GONE);
                } else {
                    guanzhu.setVisibility(View.VISIBLE);
                }
                nick_name = display.getNick_name();
                avatar = display.getAvatar();
                user_details = display.getUser_details();
                // Status "3" hides the control that starts the background change.
                if (display.getStatus().equals("3")) {
                    bg_sty.setVisibility(View.GONE);
                }
                // Tabs are built only after a profile load that passes the code check and parses.
                setView();
            }
        });
    }

    private void setView() {
        // These counts come from the "follow" and "follower" preference keys, defaulting to "0",
        // not from the profile reply.
        dan_number_ziji.setText(data.getString("follow", "0"));
        fans_number_ziji.setText(data.getString("follower", "0"));
        ArrayList fragments = new ArrayList<>();
        // All three fragments share one Bundle; Owner_ImageFragment reads its uid from the "id"
        // key.
        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("uid"));
        RecycleViewFragment fragment1 = new RecycleViewFragment();
        Owner_DynamicFragment fragment2 = new Owner_DynamicFragment();
        Owner_ImageFragment fragment3 = new Owner_ImageFragment();
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragment3.setArguments(bundle);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        try {
            FragmentsViewPagerAdapter viewPagerAdapter = new FragmentsViewPagerAdapter(getSupportFragmentManager(), fragments);
            if (viewPagerAdapter instanceof FragmentPagerAdapter) {
                viewPager.setAdapter(viewPagerAdapter);
                // A limit of 2 with three pages keeps every tab alive once it is created, so
                // switching tabs does not recreate a fragment.
                viewPager.setOffscreenPageLimit(2);
                // The optional "index" extra picks the first visible tab; without it, page 0
                // shows.
                viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
                pagerSlidingTabStrip.setViewPager(viewPager);
                pagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
            } else {
                this.finish();
                Tools.showInfo(this, "页面异常，请重新打开");
            }
        } catch (Exception e) {
            // Any exception while wiring the adapter closes the page and shows a message.
            this.finish();
            Tools.showInfo(this, "页面异常，请重新打开");
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanzhu:
                // follows is null until the profile load succeeds, so following is blocked before
                // then.
                if (follows == null) {
                    return;
                }
                // The button is disabled to block repeat taps while a request is pending. It is
                // enabled again only on the no-token path or when Attention or Cencel gets code
                // "1".
                guanzhu.setClickable(false);
                // An empty token means nobody is logged in, so the login screen opens instead.
                if (data.getString("token", "").isEmpty()) {
                    guanzhu.setClickable(true);
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }
                // Values other than "0" and "1" send no request.
                if (follows.equals("0")) {
                    Attention();
                } else if (follows.equals("1")) {
                    Cencel();
                }

                break;
            case R.id.transmit:
                // user_details is null until the profile loads. Because getData sets display
                // before user_details, this check also ensures display is set for showPopueWindow.
                if (user_details == null) {
                    return;
                }
                showPopueWindow();

                break;
            case R.id.fensi_ziji:
                // uid is null until the profile load succeeds; neither test holds then.
                if (data.getString("uid", "").equals(uid) || "".equals(uid))
                    startActivity(new Intent(getApplicationContext(), FenSiActivity.class));
                break;
            case R.id.guanzhu_ziji:
                // Like the fans entry, the following list opens only on the viewer's own profile
                // or when the id is empty.
                if (data.getString("uid", "").equals(uid) || "".equals(uid)) {
                    startActivity(new Intent(getApplicationContext(), GuanZhuActivity.class));
                }

                break;
            case R.id.bg_sty:

                // The permission request is not awaited; the album picker starts at once, whatever
                // the user answers.
                verifyStoragePermissions();
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(openAlbumIntent, RESULT_CAMERA_IMAGE_TU);
                break;
        }
    }

    /**
     * On API 23 and above, the first permission not yet granted triggers one request for the whole
     * array with request code 101. Below API 23, no request is made.
     */
    public void verifyStoragePermissions() {
        // 6.0以上才进行动态权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] Permission = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",//写入外部存储
            };

            for (String permission : Permission) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(Permission, 101);
                    return;
                }
            }
        }
    }

    /**
     * Inside this method the Intent parameter hides the SharedPreferences field named data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CAMERA_IMAGE_TU: {
                // A cancelled pick or a missing result intent ends here, and imagePath is left
                // unchanged.
                if (data == null || resultCode != Activity.RESULT_OK)
                    return;
                // Math.random is in [0,1), so the factor is in [1,10) and the cast gives 100000 to
                // 999999. For example, 0.5 gives 550000, and the file becomes 550000.jpg in the
                // external storage root.
                int number = (int) ((Math.random() * 9 + 1) * 100000);
                //裁剪后保存至新的地址
                imagePath = Environment.getExternalStorageDirectory() + File.separator
                        + number + ".jpg";
                Uri uri = data.getData();//获取图片路径
                // The cropped result comes back to onActivityResult under
                // RESULT_CAMERA_IMAGE_CROP.
                startPhotoZoom(uri);//对图片进行裁剪操作，通过startActivityForResult返回结果
            }
            break;
            case RESULT_CAMERA_IMAGE_CROP:
                // onPush uploads whatever file imagePath names, so it depends on the pick step
                // having set it first.
                if (resultCode == Activity.RESULT_OK) {
                    onPush();
                }
                break;
        }
    }

    /**
     * Asks a crop activity to write a JPEG to imagePath. With return-data false, the result intent
     * carries no bitmap, so only the result code matters.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);//去除人脸识别
        // 裁剪后的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("output", Uri.fromFile(new File(imagePath)));
        startActivityForResult(intent, RESULT_CAMERA_IMAGE_CROP);
    }

    private void onPush() {
        // This is the file the crop activity was told to write in startPhotoZoom.
        final File file = new File(imagePath);
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getApplicationContext()));
        // Multipart upload that sends the image under the field "image" with a fixed filename,
        // plus token and version as form parameters. Errors do nothing.
        OkHttpUtils.post()
                .addFile("image", "agguigu-afu.jpe", file)
                .url(UrlUtils.PULLBG)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String returnCode = object.getString("code");
                            // On code "1", the local cropped file, not a server URL, is loaded as
                            // the new background.
                            if (returnCode.equals("1")) {
                                Glide.with(getApplicationContext()).load(file).into(bg_iamge);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    private void showPopueWindow() {
        ShareDialog dialog = new ShareDialog(this);
        // display is non-null here because onClick checks user_details, which getData sets after
        // display.
        dialog.setShareDate(nick_name, display.getAddress(), avatar, user_details);
        dialog.show();
    }


    /**
     * Encodes a bitmap, lowering JPEG quality until the bytes fit within size. The first PNG pass
     * at full quality is kept if it already fits. Otherwise JPEG is tried at 100, 90 and so on
     * down to 20, because the loop breaks once options reaches 10, before encoding. The result can
     * still exceed size if quality 20 is too large.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int size) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        int options = 100;
        while (bos.toByteArray().length > size) {
            if (options == 10) break;
            bos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);// 这里压缩options%
            options -= 10;
        }
        byte[] bytearray = bos.toByteArray();
        return bytearray;
    }

    /**
     * Follows the shown user, sent as follow_id. On code "1" it records follows as "1", sets the
     * cencelattention drawable and re-enables the button. The server message is toasted whatever
     * the code.
     */
    @SuppressLint("LongLogTag")
    private void Attention() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid);

        appService.getAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject data1 = new JSONObject(jsonObject.toString());
                    if (data1.getString("code").equals("1")) {
                        follows = "1";
                        guanzhu.setBackgroundResource(R.drawable.cencelattention);
                        guanzhu.setClickable(true);

                    }
                    ShowToast(data1.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }


    /**
     * Same flow as Attention, for unfollowing: code "1" sets follows to "0", sets the attention
     * drawable and re-enables the button.
     */
    @SuppressLint("LongLogTag")
    private void Cencel() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid);
        appService.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread())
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
                            JSONObject data = new JSONObject(jsonObject.toString());
                            if (data.getString("code").equals("1")) {
                                follows = "0";
                                guanzhu.setBackgroundResource(R.drawable.attention);
                                guanzhu.setClickable(true);
                            }
                            ShowToast(data.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


}
