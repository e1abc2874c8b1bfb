/*
 * Collects feedback text and an optional contact, then posts them through the Retrofit service's
 * getFeedBack call. The post also carries the app version and the stored login token. onClick
 * checks the input, builds the form map and subscribes. The request runs on an IO thread and the
 * reply is handled on the main thread. There the server's message is toasted, and the screen
 * closes only when code is "1".
 */
package com.example.tz.tuozhe.Activity.Set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈: text and an optional contact, sent to Profile/feedback.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText content, contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        content = findViewById(R.id.content);
        contact = findViewById(R.id.contact);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("意见反馈");
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as empty, but the untrimmed text is what gets sent below.
        if (content.getText().toString().trim().isEmpty()) {
            ShowToast("请输入反馈内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // A missing token becomes an empty string, so the request still goes out and the server
        // decides how to answer it.
        map.put("token", getSharedPreferences("DATA", MODE_PRIVATE).getString("token", ""));
        map.put("content", content.getText().toString());
        // Contact is optional: an empty field is sent as an empty string.
        map.put("contact", contact.getText().toString());
        RetrofitUtils.getIntance().getAppService().getFeedBack(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call shows only the generic error string and leaves the screen
                        // open, so the user can tap again.
                        ShowToast(getString(R.string.mistake));
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject json = new JSONObject(s.toString());
                            ShowToast(json.getString("message"));
                            // Any code other than "1" keeps the screen open with the user's text
                            // intact after the message toast.
                            if (json.getString("code").equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
