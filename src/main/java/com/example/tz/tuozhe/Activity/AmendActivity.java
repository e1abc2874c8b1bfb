/*
 * Provides a change-password screen. When the confirm button is tapped, the two new-password
 * fields must match before the saved token, the app version and the old and new passwords are sent
 * to the server. The server's message is always shown as a toast, and the screen closes only when
 * the reply's code is "1".
 */
package com.example.tz.tuozhe.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AmendActivity extends BaseActivity implements View.OnClickListener {

    private TextView act_title;
    private EditText old_pass;
    /**
     * The app's "DATA" preferences, read here only for the login token.
     */
    private SharedPreferences data;
    private EditText new_pass;
    private EditText new_pass_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        old_pass = (EditText) findViewById(R.id.old_pass);
        new_pass = (EditText) findViewById(R.id.new_pass);
        act_title = (TextView) findViewById(R.id.act_title);
        new_pass_two = (EditText) findViewById(R.id.new_pass_two);
        TextView sure = (TextView) findViewById(R.id.sure);
        act_title.setText("修改密码");
        sure.setOnClickListener(this);

    }

    /**
     * Without a saved token the request goes out with an empty token and the server decides the
     * outcome. The old password is not checked locally.
     */
    public void amend(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> param = new HashMap<>();
        param.put("version", Version.PackageName(getApplicationContext()));
        param.put("token", data.getString("token", ""));
        param.put("old_pwd", old_pass.getText().toString());
        param.put("new_pwd", new_pass.getText().toString());

        // The request runs on an IO thread, but the results arrive on the main thread, which Toast
        // and finish need.
        appService.getXiuPassword(param)
                .observeOn(AndroidSchedulers.mainThread())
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
                        //完成异步操作，回调
                        JSONObject obj1 = null;
                        String code = null;
                        try {
                            // Converts the Gson object to org.json by way of its text form.
                            obj1 = new JSONObject(jsonObject.toString());
                            // getString throws if a key is missing. A reply without "message" or
                            // "code" therefore shows nothing and leaves the screen open.
                            String message = obj1.getString("message");
                            code = obj1.getString("code");
                            Toast.makeText(AmendActivity.this,message,Toast.LENGTH_SHORT).show();
                            if (code.equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sure:
                // Only the two new entries are compared. For example, "abc" and "abd" give a toast
                // and no request, while two empty fields are equal and still go through.
                if (!new_pass.getText().toString().equals(new_pass_two.getText().toString())){
                    Toast.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                amend();
                break;
        }
    }
}
