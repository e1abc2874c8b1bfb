/*
 * Loads the logged-in user's profile into a form and saves it with one request that closes the
 * page on success. Designer status, user_type "2" in DATA, decides whether the designer section
 * shows, whether the space categories are fetched and whether those fields are sent. Picking a new
 * avatar takes its own path: a system image picker, then a copy to a file and a multipart upload,
 * separate from saving. Each Retrofit reply goes through Reply, which converts the Gson object to
 * a JSONObject before the caller's onReply runs on the main thread.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Personage.UpActivity;
import com.example.tz.tuozhe.Adapter.SpaceAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑资料: avatar (uploaded at once), nickname, sex, city, intro, and for designers the spaces they
 * design, experience and fee (what HomeNewFragment asks designers to fill in). Saving sends
 * Profile/update and closes; MineFragment reloads the user data on its next start.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the image picker, checked in onActivityResult.
     */
    private static final int RESULT_IMAGE = 1;
    private ImageView head_image;
    private EditText nick_name, address, intro, experience, minimum, maximum;
    /**
     * Only the female button is read. Checked sends sex "2", anything else sends "1".
     */
    private RadioButton female;
    private TextView space_text;
    private RecyclerView space_recycler;
    private SharedPreferences data;
    private boolean designer;
    /** The chosen spaces, sent as "客厅/卧室". */
    private final List<String> spaces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        head_image = findViewById(R.id.head_image);
        nick_name = findViewById(R.id.nick_name);
        address = findViewById(R.id.address);
        intro = findViewById(R.id.intro);
        experience = findViewById(R.id.experience);
        minimum = findViewById(R.id.minimum);
        maximum = findViewById(R.id.maximum);
        female = findViewById(R.id.female);
        space_text = findViewById(R.id.space_text);
        space_recycler = findViewById(R.id.space_recycler);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("编辑资料");
        head_image.setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        // Read once at start, so a change of user type shows only on the next opening.
        designer = data.getString("user_type", "").equals("2");
        findViewById(R.id.designer_box).setVisibility(designer ? View.VISIBLE : View.GONE);
        getUserData();
        if (designer) {
            getSpaces();
        }
    }

    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        return map;
    }

    /**
     * onError and onCompleted do nothing, so a failed request leaves the form as it was. A
     * JSONException thrown by onReply is caught and printed.
     */
    private abstract class Reply implements Observer<JsonObject> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(JsonObject s) {
            try {
                onReply(new JSONObject(s.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        abstract void onReply(JSONObject json) throws JSONException;
    }

    private void getUserData() {
        Map<String, String> map = params();
        // Loads the user's own profile, using the uid stored in DATA.
        map.put("uid", data.getString("uid", ""));
        RetrofitUtils.getIntance().getAppService().getUserData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Reply() {
                    @Override
                    void onReply(JSONObject json) throws JSONException {
                        if (!json.getString("code").equals("1")) {
                            return;
                        }
                        JSONObject d = json.getJSONObject("data");
                        // optString returns "" for a missing key, so absent fields show as empty
                        // instead of aborting the whole fill.
                        GlideUtil.displayRoundImage_head(getApplicationContext(), d.optString("avatar"), head_image, 70);
                        nick_name.setText(d.optString("nick_name"));
                        female.setChecked(d.optString("sex").equals("2"));
                        address.setText(d.optString("address"));
                        intro.setText(d.optString("intro"));
                        experience.setText(d.optString("experience"));
                        minimum.setText(d.optString("minimum"));
                        maximum.setText(d.optString("maximum"));
                        spaces.clear();
                        // Skipped when empty because "".split("/") yields one empty string, which
                        // would add a blank space. Example: "客厅/卧室" gives two entries.
                        if (!d.optString("space").isEmpty()) {
                            spaces.addAll(Arrays.asList(d.optString("space").split("/")));
                        }
                        space_text.setText(TextUtils.join("/", spaces));
                    }
                });
    }

    /** The space categories (Lists/content_type, type 1) to choose from; a tap adds or removes one. */
    private void getSpaces() {
        RetrofitUtils.getIntance().getAppService().getCaseType(params())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Reply() {
                    @Override
                    void onReply(JSONObject json) throws JSONException {
                        JSONArray array = json.getJSONArray("data");
                        final List<String> names = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Only categories of type "1" are offered as spaces.
                            if (array.getJSONObject(i).getString("type").equals("1")) {
                                names.add(array.getJSONObject(i).getString("catname"));
                            }
                        }
                        SpaceAdapter adapter = new SpaceAdapter(EditProfileActivity.this, names);
                        adapter.setOnItemClickListener(new EditSpaceItem() {
                            @Override
                            public void onItemClick(TextView view, int pos) {
                                // remove() returns true when the name was already chosen, so one
                                // tap removes it; otherwise it is appended. Example: [客厅] and a
                                // tap on 卧室 gives 客厅/卧室, and a second tap gives 客厅 again.
                                if (!spaces.remove(names.get(pos))) {
                                    spaces.add(names.get(pos));
                                }
                                space_text.setText(TextUtils.join("/", spaces));
                            }
                        });
                        space_recycler.setLayoutManager(new GridLayoutManager(EditProfileActivity.this, 4));
                        space_recycler.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_image) {
            // Opens the system picker for images in external storage; the chosen image comes back
            // in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_IMAGE);
        } else {
            // Only the avatar and the confirm button have this listener, so any other click is the
            // confirm button.
            save();
        }
    }

    private void save() {
        // Only the check trims; the nickname is sent as typed.
        if (nick_name.getText().toString().trim().isEmpty()) {
            ShowToast("请输入昵称");
            return;
        }
        Map<String, String> map = params();
        map.put("nick_name", nick_name.getText().toString());
        map.put("sex", female.isChecked() ? "2" : "1");
        map.put("address", address.getText().toString());
        map.put("intro", intro.getText().toString());
        if (designer) {
            // Designer fields are sent only for designers, so other users' requests carry just the
            // basic fields.
            map.put("space", TextUtils.join("/", spaces));
            map.put("experience", experience.getText().toString());
            map.put("minimum", minimum.getText().toString());
            map.put("maximum", maximum.getText().toString());
        }
        RetrofitUtils.getIntance().getAppService().getXiuMessage(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Reply() {
                    @Override
                    void onReply(JSONObject json) throws JSONException {
                        ShowToast(json.getString("message"));
                        // The message is toasted either way; the page closes only on code "1",
                        // keeping the form open after a rejected save.
                        if (json.getString("code").equals("1")) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores other request codes, a cancelled pick and a result without an image URI.
        if (requestCode != RESULT_IMAGE || resultCode != RESULT_OK || intent == null || intent.getData() == null) {
            return;
        }
        File file;
        try {
            // UpActivity.copyPicked copies the picked content into a file so it can be uploaded as
            // a multipart part. A read failure shows a toast and stops.
            file = UpActivity.copyPicked(this, intent.getData(), "avatar.jpg");
        } catch (IOException e) {
            ShowToast("图片读取失败");
            return;
        }
        // Sends the file as part "avatar" together with the version and token parameters. On code
        // "1" the image is redrawn from the URL in the server's reply, not from the local file.
        OkHttpUtils.post()
                .addFile("avatar", file.getName(), file)
                .url(UrlUtils.UPLOADING)
                .params(params())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ShowToast(getString(R.string.mistake));
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            ShowToast(json.getString("message"));
                            if (json.getString("code").equals("1")) {
                                GlideUtil.displayRoundImage_head(getApplicationContext(),
                                        json.getJSONObject("data").getString("avatar"), head_image, 70);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
