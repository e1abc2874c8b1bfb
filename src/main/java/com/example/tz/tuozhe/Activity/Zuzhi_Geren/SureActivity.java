/*
 * Shows an image chosen earlier and submits it as a certification request. The request also
 * carries the industry, organization and mobile passed in the starting intent, and goes as a
 * multipart POST to UrlUtils.ST_RENZHENG with type "1". The user can replace the image through a
 * popup that either starts the camera or picks from the gallery. Either result then goes to a
 * system crop intent that writes a JPEG under a random name in external storage, and a finished
 * crop repoints imagePath at that file. Upload callbacks are forwarded through mHandler to the
 * main looper, which shows the server's message; onDestroy drops pending messages.
 */
package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SureActivity extends BaseActivity implements View.OnClickListener {

    private final static int RESULT_CAMERA_IMAGE = 0x001; //从库里拿照片
    private final static int RESULT_CAMERA_IMAGE_CROP = 0x003; //截图
    /**
     * Handler message codes: MODIFICATION_LOSE for a failed request and IMAGEUP for a server
     * response.
     */
    private static final int MODIFICATION_LOSE = 2;
    private static final int IMAGEUP = 4;

    private ImageView image;
    private TextView selector;
    private Button sure;
    private ImageView return_;

    /**
     * Six-digit file name chosen in onActivityResult before cropping; the crop output and the
     * later imagePath both use it.
     */
    private String IMAGE_NAME;
    /**
     * Starts as the intent's "uri" extra and is replaced after a finished crop; upMeassage uploads
     * whatever file it names at that moment.
     */
    private String imagePath; //图片路径
    /**
     * MediaStore entry created for a camera capture and used in onActivityResult when the result
     * intent has no data.
     */
    private Uri photoUri; //相机照片
    private String hangye; //行业
    private String shouji; //手机号
    private String danwei; //单位


    private SharedPreferences data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure);

        StatusBarCompat.setStatusBarColor(SureActivity.this,getResources().getColor(R.color.white));

        initview();
    }

    private void initview(){

        data = getApplicationContext().getSharedPreferences("DATA",MODE_PRIVATE);

        hangye = getIntent().getStringExtra("hangye");
        danwei = getIntent().getStringExtra("danwei");
        shouji = getIntent().getStringExtra("shouji");
        // The "uri" extra is used as a filesystem path via new File, not parsed as a Uri, and must
        // be present for the Glide load and the upload.
        imagePath = getIntent().getStringExtra("uri");


        image = findViewById(R.id.image);
        selector = findViewById(R.id.selector);
        sure = findViewById(R.id.sure);
        return_ = findViewById(R.id.return_);

                Glide.with(getApplicationContext()).
                        load(Uri.fromFile(new File(imagePath))).
                        into(image);

        selector.setOnClickListener(this);
        sure.setOnClickListener(this);
        return_.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued upload results so no toast is attempted after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.return_:

                finish();

                break;

            case R.id.selector:

                // requestPermissions returns at once, so the popup opens while the permission
                // dialog may still be pending.
                verifyStoragePermissions();

                showPopueWindow();

                break;

            case R.id.sure:

                upMeassage();

                break;
        }
    }

    /**
     * The token comes from preferences and the other fields from the intent extras read in
     * initview.
     */
    private void upMeassage(){

        Map<String,String> map = new HashMap<>();

        map.put("token",data.getString("token",""));
        map.put("version",Version.PackageName(getApplicationContext()));
        map.put("type","1");
        map.put("mobile",shouji);
        map.put("industry",hangye);
        map.put("organization",danwei);


        // The file part always uses the fixed filename shown, whatever image imagePath currently
        // points to.
        OkHttpUtils.post()
                .addFile("img_card", "agguigu-afu.jpe", new File(imagePath))
                .url(UrlUtils.ST_RENZHENG)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        // No obj is attached, so the MODIFICATION_LOSE case below stops at its
                        // null check and shows nothing.
                        mHandler.sendEmptyMessage(MODIFICATION_LOSE);

                    }

                    @Override
                    public void onResponse(Call call, String response) {

                        // The callback forwards the raw response to mHandler instead of showing it
                        // directly, so parsing and the toast happen on the main thread.
                        Message message = new Message();
                        message.obj = response;
                        message.what = IMAGEUP;
                        mHandler.sendMessage(message);

                    }
                });


    }


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread the OkHttp
     * callback used.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MODIFICATION_LOSE:

                    // 请求失败时不带响应内容
                    if (msg.obj == null) {
                        break;
                    }

                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        Toast.makeText(SureActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException j) {
                        ThrowableExtension.printStackTrace(j);
                    }

                    break;

                case IMAGEUP:

                    try {

                        // Only the "message" field is read; a response that is not JSON or lacks
                        // it is only logged.
                        JSONObject json = new JSONObject(msg.obj.toString());

                        Toast.makeText(SureActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                    } catch (JSONException j) {
                        ThrowableExtension.printStackTrace(j);
                    }

                    break;

            }

        }
    };


    /**
     * 开6.0以上图片权限
     */
    public void verifyStoragePermissions() {

        // Runtime permission checks exist only from API 23, so older versions skip this entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            for (String str : perms) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) { // 没有权限
                    requestPermissions(perms, 101);// 申请权限
                    return; // 跳出判断
                }
            }
        }
    }

    private void showPopueWindow() {

        View popueview = View.inflate(this, R.layout.popupwindow_camera_need, null);

        TextView btn_pop_album = popueview.findViewById(R.id.btn_pop_album);
        TextView btn_pop_camera = popueview.findViewById(R.id.btn_pop_camera);
        TextView btn_pop_cancel = popueview.findViewById(R.id.btn_pop_cancel);

        int width = getResources().getDisplayMetrics().widthPixels;
        // For example a 1920 px tall screen gives 1920*3/4 = 1440 px, at full screen width.
        int height = getResources().getDisplayMetrics().heightPixels * 3 / 4;

        final PopupWindow popueWindow = new PopupWindow(popueview, width, height);

        popueWindow.setOutsideTouchable(true);
        popueWindow.setTouchable(true);
        popueWindow.setFocusable(true);

        btn_pop_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button starts a camera capture. Both buttons use request code
                // RESULT_CAMERA_IMAGE, and onActivityResult tells them apart only by whether the
                // result carries data.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo into this new MediaStore entry, which is then
                // cropped; without it only a thumbnail would come back.
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, RESULT_CAMERA_IMAGE);// 打开相机
                popueWindow.dismiss();
            }
        });

        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button picks an existing image from the gallery, whose Uri comes back as
                // the result's data.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_CAMERA_IMAGE);// 开到相册
                popueWindow.dismiss();

            }
        });

        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popueWindow.dismiss();
            }
        });

        popueWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Undoes the 0.5 dim applied before the popup is shown, whichever button or
                // outside tap closed it.
                WindowManager.LayoutParams params = getWindow().getAttributes();

                params.alpha = 1.0f;

                getWindow().setAttributes(params);

            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popueWindow.showAtLocation(popueview, Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Inside this method, data is the result Intent and hides the SharedPreferences field of
        // the same name.
        switch (requestCode) {
            case RESULT_CAMERA_IMAGE:

                // A cancelled pick or capture is not RESULT_OK, so the previous image and path
                // are kept.
                if (resultCode == RESULT_OK) {

                    // (random*9+1)*100000 lies in [100000, 1000000), so the cast gives six digits,
                    // e.g. random 0.5 gives 5.5*100000 = 550000, so "550000.jpg".
                    IMAGE_NAME = (int) ((Math.random() * 9 + 1) * 100000) + ".jpg";
                    // A picked image comes as the result's data; a camera photo is at photoUri.
                    startPhotoZoom(data != null && data.getData() != null ? data.getData() : photoUri);

                }
                break;

            case RESULT_CAMERA_IMAGE_CROP:

                // Only a finished crop replaces imagePath, so the crop writes to this file and a
                // later upload sends it; a cancelled or failed crop keeps the previous image.
                if (resultCode == RESULT_OK) {
                    // Rebuilds the same path the crop was told to write to, using IMAGE_NAME as
                    // set before cropping.
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
                    Glide.with(getApplicationContext()).
                            load(Uri.fromFile(new File(imagePath))).
                            into(image);
                }

                break;
        }
    }

    private void startPhotoZoom(Uri uri) {
        // Starts the system crop screen for the picked or captured image, fixing a 9:7 selection
        // and a 1200x800 output size.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 9);
        intent.putExtra("aspectY", 7);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX",1200);
        intent.putExtra("outputY", 800);
        // The result is not returned in the intent, only written to the output file, so the crop
        // result handler reads the file.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);

        // 设置图片输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 设置输出文件路径
        intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_NAME)));
        // The crop writes into external storage under IMAGE_NAME, and the RESULT_CAMERA_IMAGE_CROP
        // case loads that same file once it reports RESULT_OK.
        startActivityForResult(intent, RESULT_CAMERA_IMAGE_CROP);
    }

}
