/*
 * Lets the user take a photo with the camera or pick one from the gallery, crops it, and hands the
 * cropped file's path to SureActivity along with three strings received from the launching Intent.
 * Tapping either box asks for storage permission and opens a bottom popup, whose buttons start
 * camera capture or a gallery pick. onActivityResult routes each result by request code: capture
 * and pick results both go to startPhotoZoom, and the crop result forwards the file path. The
 * fields photoUri and imagePath carry state across these callbacks, so each must be set before the
 * crop step reads it.
 */
package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView return_;
    private RelativeLayout one_box;
    private RelativeLayout two_box;
    private String hangye;
    private String danwei;
    private String shouji;
    /**
     * Request codes: 1 is camera capture and is also reused as the camera permission request code,
     * 2 is crop, and 3 is the gallery pick.
     */
    private static final int RESULT_CAMERA_IMAGE = 1;
    private static final int RESULT_CAMERA_IMAGE_CROP=2;
    private static final int RESULT_CAMERA_IMAGE_TU=3;
    /**
     * Both are set in onActivityResult just before cropping; imagePath is the crop's output file
     * and is later forwarded to SureActivity.
     */
    private String IMAGE_NAME;
  private String imagePath;
    /**
     * MediaStore row created before launching the camera; the camera writes the photo there and it
     * becomes the crop input.
     */
    private Uri photoUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_image);
        StatusBarCompat.setStatusBarColor(this , getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
       // These extras are only passed through to SureActivity; each is null if the caller did not
       // supply it.
       Intent it= getIntent();
       hangye=it.getStringExtra("hangye");
        danwei=it.getStringExtra("danwei");
        shouji=it.getStringExtra("shouji");
        one_box=findViewById(R.id.one_box);
        two_box=findViewById(R.id.two_box);
        return_=findViewById(R.id.return_);
        one_box.setOnClickListener(this);
        two_box.setOnClickListener(this);
        return_.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both boxes behave identically.
        switch (view.getId()){
            case R.id.two_box:
                verifyStoragePermissions();
               showPopueWindow();
                break;
            case R.id.one_box:
                verifyStoragePermissions();
                showPopueWindow();
                break;
            case R.id.return_:
                finish();
                break;
        }
    }

    /**
     * On API 23 and above, requests write access to external storage with code 101 if it is not
     * granted yet; it does not wait for the answer, so the caller opens the popup at once.
     */
    public void verifyStoragePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = { "android.permission.WRITE_EXTERNAL_STORAGE" };
            for (String str : PERMISSIONS_STORAGE) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS_STORAGE, 101);
                    return;
                }
            }
        }
    }

    private void showPopueWindow() {
        View inflate = View.inflate(UpImageActivity.this, R.layout.popupwindow_camera_need, null);
        TextView tv_album = (TextView) inflate.findViewById(R.id.btn_pop_album);
        TextView tv_camera = (TextView) inflate.findViewById(R.id.btn_pop_camera);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.btn_pop_cancel);
        // Popup is full screen width and three quarters of the height, for example 1080x1920 gives
        // 1080x1440.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 3 / 4;
        final PopupWindow popupWindow = new PopupWindow(inflate, width,height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission this only requests it and dismisses the popup; the
                // user has to tap again after granting to actually launch the camera.
                if (ContextCompat.checkSelfPermission(UpImageActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UpImageActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            RESULT_CAMERA_IMAGE);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A timestamp title is used to insert an empty image row into external
                    // MediaStore, yielding a content Uri for the camera to write the full-size
                    // photo into.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    String filename = dateFormat.format(new Date());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, RESULT_CAMERA_IMAGE);
                }
                popupWindow.dismiss();
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button opens the gallery picker, answered under code 3.
                Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(it,RESULT_CAMERA_IMAGE_TU);
                popupWindow.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 50% dimming applied below when the popup opened.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        // Dims the activity while the popup is visible; the dismiss listener restores it.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM,0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_CAMERA_IMAGE:
                if (data != null || resultCode == -1) {//判断拍照结果
                    // Math.random() in [0,1) times 9 plus 1 gives [1,10), times 100000 gives a
                    // six-digit number, for example 0.5 gives 550000.jpg, placed at the root of
                    // external storage.
                    IMAGE_NAME = ((int) ((Math.random() * 9 + 1) * 100000)) + ".jpg";
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
                    // The capture result is not read from data; the crop starts from photoUri,
                    // where the camera was told to write.
                    startPhotoZoom(photoUri);
                }
                break;
            case RESULT_CAMERA_IMAGE_TU:
                    // The gallery result needs both data and RESULT_OK (-1); the picked item's Uri
                    // is the crop input.
                    if (data != null && resultCode == -1) {//判断相册结果
                      IMAGE_NAME = ((int) ((Math.random() * 9 + 1) * 100000)) + ".jpg";
                      imagePath = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
                      startPhotoZoom(data.getData());
                  }
                break;
            case RESULT_CAMERA_IMAGE_CROP:
                // -1 is RESULT_OK; the crop file path goes out under the "uri" key, and finish()
                // keeps Back from returning here.
                if (resultCode == -1) {
                    Intent intent=new Intent(getApplicationContext(),SureActivity .class);
                  intent.putExtra("hangye",hangye);
                   intent.putExtra("danwei",danwei);
                   intent.putExtra("shouji",shouji);
                   intent.putExtra("uri",imagePath);
                    startActivity(intent);
                    finish();
                  }
                break;
        }

    }
    //拍照或选图结束后调用，进入裁剪
    private void startPhotoZoom(Uri uri) {
        // Falls back to photoUri only when the given uri is null and photoUri exists; the
        // non-short-circuit & evaluates both sides, which has no side effects here.
        if (uri == null&photoUri!=null) {
            uri =  photoUri;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        startActivityForResult(intent, RESULT_CAMERA_IMAGE_CROP);
    }


}
