/*
 * Asks the user to confirm a web login from a scanned code and posts that confirmation with
 * OkHttpUtils. The sure button is disabled while a request is in flight. It is enabled again after
 * a network error or any reply whose code is not "1". Code "1" closes the screen; cancel closes it
 * at once without sending anything.
 */
package com.example.tz.tuozhe.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a web login from a scanned QR code. "port" is the scanned address
 * (UrlUtils.ZXING + "?" + its query); the confirmation goes to the API server's
 * Login/qrcode_login with that query, the user's token and "user_uniq".
 */
public class ZxingActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences data;
    /**
     * Both come from the intent. port must be non-null before sure is tapped, since login calls
     * contains on it. A null user_uniq is sent as "".
     */
    private String user_uniq, port;
    private View sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        data = getSharedPreferences("DATA", MODE_PRIVATE);
        user_uniq = getIntent().getStringExtra("user_uniq");
        port = getIntent().getStringExtra("port");

        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                login();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    private void login() {
        // Disabling sure stops a second tap from sending a duplicate confirmation while this one
        // is pending.
        sure.setClickable(false);
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("user_uniq", user_uniq == null ? "" : user_uniq);
        // The scanned address's query (e.g. its login key) goes along unchanged.
        String query = port.contains("?") ? port.substring(port.lastIndexOf('?')) : "";
        // For example, port ZXING + "?key=abc" gives the query "?key=abc", including the "?"
        // itself, so the post goes to URL + "Login/qrcode_login?key=abc". A port without "?" posts
        // to the bare path.
        OkHttpUtils.post()
                .url(UrlUtils.URL + "Login/qrcode_login" + query)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Enabled again so the user can retry after a network failure.
                        sure.setClickable(true);
                        ShowToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            ShowToast(object.getString("message"));
                            // Success closes the screen, and return skips re-enabling a button on
                            // a finishing activity.
                            if (object.getString("code").equals("1")) {
                                finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached on any code other than "1" or on an unparsable reply, letting
                        // the user try again.
                        sure.setClickable(true);
                    }
                });
    }
}
