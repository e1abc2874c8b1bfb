/*
 * Shows one appointment's details, passed in as Intent extras, and picks which action buttons
 * appear from the saved "user_type" and the appointment's status. For user type "1", a status "5"
 * button opens a confirm dialog and then the phone dialer for s_mobile. A status "6" button opens
 * AllActivity. For user type "2", status "5" or "6" gets a fixed, unclickable label. Any other
 * status shows the ll_box accept/reject pair. Those buttons set TYPE and post it through
 * is_jieshou, whose response relabels the buttons the same way.
 */
package com.example.tz.tuozhe.Activity.Make;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.AllActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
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
 * 预约详情
 */

public class MakeParticularsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared "DATA" preferences; supplies user_type for the button choice and the token sent with
     * the accept/reject request.
     */
    private SharedPreferences data;
    private ImageView return_;
    private TextView time;
    private TextView name;
    private TextView mobile;
    private TextView note;
    private String name1;
    private String mobile1;
    private String note1;
    private String status;
    private Button yes;
    private Button no;
    private Button jujue;
    private Button jieshou;
    /**
     * Operation code sent as oper_id, "5" for jieshou and "6" for jujue; it is read again when the
     * response arrives to decide which button gets relabeled.
     */
    private String TYPE;
    private String s_mobile;
    private String address1;
    private String fengge1;
    private String area1;
    private String time1;
    private LinearLayout ll_box;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_particulars);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        initview();
    }

    private void initview() {
        // Every value below is read once here, so later changes to the Intent are not reflected in
        // the displayed text.
        data = getSharedPreferences("DATA", MODE_PRIVATE);

        time1 = getIntent().getStringExtra("time");
        address1 = getIntent().getStringExtra("address");
        fengge1 = getIntent().getStringExtra("fengge");
        area1 = getIntent().getStringExtra("area");
        mobile1 = getIntent().getStringExtra("mobile");
        name1 = getIntent().getStringExtra("name");
        note1 = getIntent().getStringExtra("note");
        status = getIntent().getStringExtra("status");
        s_mobile = getIntent().getStringExtra("s_mobile");

        return_ = (ImageView) findViewById(R.id.return_);
        time = (TextView) findViewById(R.id.time);
        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        note = (TextView) findViewById(R.id.note);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        jujue = (Button) findViewById(R.id.jujue);
        jieshou = (Button) findViewById(R.id.jieshou);
        ll_box = (LinearLayout) findViewById(R.id.ll_box);
        message = (TextView) findViewById(R.id.message);

        jujue.setOnClickListener(this);
        jieshou.setOnClickListener(this);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        // The status extra must be present for user types "1" and "2", since equals is called on
        // it directly; for any other user_type no button is made visible here.
        if (data.getString("user_type", "").equals("1")) {
            if (status.equals("5")) {
                yes.setVisibility(View.VISIBLE);
            }else if (status.equals("6")){
                no.setVisibility(View.VISIBLE);
            }
        } else if (data.getString("user_type", "").equals("2")) {
            // These labels and the unclickable state match what onNext sets after a successful
            // accept or reject, so a reopened screen looks the same as one just updated.
            if (status.equals("5")) {
                yes.setVisibility(View.VISIBLE);
                yes.setText("预约成功");
                yes.setClickable(false);
            }else if (status.equals("6")){
                no.setVisibility(View.VISIBLE);
                no.setText("预约失败");
                no.setClickable(false);
            } else {
                ll_box.setVisibility(View.VISIBLE);
            }
        }

        // Registered after the visibility logic; the order does not matter because no click can
        // arrive before initview returns.
        return_.setOnClickListener(this);
        setData();
    }

    private void setData() {
        time.setText(TimeUtils.timet(time1));
        // Joins three extras with "|" and appends the area unit, e.g. address "A", fengge "B",
        // area "120" gives "A|B|120平米"; a missing extra appears as "null" through string
        // concatenation.
        message.setText(address1+"|"+fengge1+"|"+area1+"平米");
        mobile.setText(mobile1);
        name.setText(name1);
        note.setText("备注:" + note1);
    }

    /**
     * Builds a custom confirm dialog from updata_dialog; only the sure button leads to the dialer,
     * and cancel just dismisses.
     */
    public void Dialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.updata_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);
        title.setText("通知");
        message.setText("您确定进入拨号界面吗？");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // ACTION_DIAL only fills in the dialer with the tel: number, so no call permission
                // is needed and the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s_mobile));
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            // Reached only when "no" is clickable, that is, for user type "1" with status "6"; the
            // other paths set it unclickable.
            case R.id.no:
                startActivity(new Intent(MakeParticularsActivity.this,AllActivity.class));
                break;
            case R.id.yes:
                Dialog();
                break;
            case R.id.jieshou:
                TYPE = "5";
                is_jieshou();
                break;
            case R.id.jujue:
                TYPE = "6";
                is_jieshou();
                break;
            default:
                break;
        }
    }

    /**
     * Sends version, token, the appointment id extra and TYPE. The response is delivered on the
     * main thread, so the views can be updated directly in onNext.
     */
    @SuppressLint("LongLogTag")
    private void is_jieshou() {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("oper_id", TYPE);

        api.getIsTakein(map)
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
                    public void onNext(JsonObject json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json.toString());
                            // Any parsed response counts as done: the server "message" is shown,
                            // and the box is hidden whatever that message says. If "message" is
                            // absent, getString throws before the buttons change, so the screen is
                            // left as it was.
                            Toast.makeText(MakeParticularsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            ll_box.setVisibility(View.GONE);
                            if (TYPE.equals("5")) {
                                yes.setVisibility(View.VISIBLE);
                                yes.setText("预约成功");
                                yes.setClickable(false);
                            } else if (TYPE.equals("6")) {
                                no.setVisibility(View.VISIBLE);
                                no.setText("预约失败");
                                no.setClickable(false);
                            }
                        }  catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
