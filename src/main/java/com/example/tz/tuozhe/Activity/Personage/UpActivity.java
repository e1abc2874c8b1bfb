/*
 * Final step of a personal certification: the user picks an ID photo, which is copied into the app
 * cache and previewed. It is then sent with the fields the earlier steps passed as intent extras.
 * Any click other than the submit button opens the gallery picker, and submit is refused until a
 * photo has been copied. A multipart POST carries the photo as img_card plus the form fields; a
 * success code opens RenzhengSuccessActivity and closes this screen.
 */
package com.example.tz.tuozhe.Activity.Personage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.RenzhengSuccessActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of the personal certification: pick an ID photo and submit it with the fields of the
 * earlier steps (extras name, number, shouji, zuzhi, geren, type) to Post/designer_settled, as
 * SureActivity does for organisations.
 */
public class UpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code linking the gallery pick in onClick to its result in onActivityResult.
     */
    private static final int RESULT_IMAGE = 1;
    private ImageView image;
    /**
     * Cached copy of the picked photo; null until a pick succeeds, and that null check is what
     * blocks submission.
     */
    private File card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        image = findViewById(R.id.image);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("上传证件");
        image.setOnClickListener(this);
        findViewById(R.id.selector).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the image and the selector button land in this branch, since sure is the only view
        // handled otherwise.
        if (v.getId() != R.id.sure) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_IMAGE);
        } else if (card == null) {
            ShowToast("请选择证件照片");
        } else {
            upMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, leaves any earlier photo in place.
        if (requestCode == RESULT_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The fixed name means each new pick overwrites the previous copy in the cache
                // folder.
                card = copyPicked(this, data.getData(), "img_card.jpg");
                Glide.with(getApplicationContext()).load(Uri.fromFile(card)).into(image);
            } catch (IOException e) {
                ShowToast("图片读取失败");
            }
        }
    }

    /** The picked picture copied into the cache folder, to send as a file. */
    public static File copyPicked(Context context, Uri uri, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read stops returning bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
        return file;
    }

    private void upMessage() {
        Intent it = getIntent();
        Map<String, String> map = new HashMap<>();
        map.put("token", getSharedPreferences("DATA", MODE_PRIVATE).getString("token", ""));
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("type", "2");//个人认证（SureActivity 的机构认证是 1）
        map.put("name", it.getStringExtra("name"));
        map.put("number", it.getStringExtra("number"));
        // Extras are mapped to the server's field names here: shouji to mobile, zuzhi to
        // organization, geren to position, type to job_type.
        map.put("mobile", it.getStringExtra("shouji"));
        map.put("organization", it.getStringExtra("zuzhi"));
        map.put("position", it.getStringExtra("geren"));
        map.put("job_type", it.getStringExtra("type"));
        OkHttpUtils.post()
                .addFile("img_card", card.getName(), card)
                .url(UrlUtils.ST_RENZHENG)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows a general error message; the user stays on this
                        // screen and can submit again.
                        ShowToast(getString(R.string.mistake));
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The message is shown before the code is checked, so a failed
                            // submission also shows the server's message.
                            ShowToast(json.getString("message"));
                            if (json.getString("code").equals("1")) {
                                startActivity(new Intent(UpActivity.this, RenzhengSuccessActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
