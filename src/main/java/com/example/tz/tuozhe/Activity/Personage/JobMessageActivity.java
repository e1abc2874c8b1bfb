/*
 * Second step of a personal-verification form. It collects two text fields and a type choice, then
 * forwards them to UpActivity together with the name, number and shouji extras received from
 * PersonageMessageActivity. Clicks on the two radio buttons set TYPE, and "sure" checks that both
 * fields are filled before it starts UpActivity and finishes this screen.
 */
package com.example.tz.tuozhe.Activity.Personage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class JobMessageActivity extends BaseActivity implements View.OnClickListener {
    private EditText zuzhi_ed,geren_ed;
    private RadioButton gerenc,name;
    private Button sure;
    private ImageView return_;
    /**
     * Type code sent as the "type" extra: "1" for gerenc (also the default when nothing is
     * clicked) and "2" for the name button.
     */
    private String TYPE = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_message);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview(){
        zuzhi_ed = (EditText) findViewById(R.id.zuzhi_ed);
        geren_ed = (EditText) findViewById(R.id.geren_ed);
        gerenc = (RadioButton) findViewById(R.id.gerenc);
        name = (RadioButton) findViewById(R.id.name);
        sure = (Button) findViewById(R.id.sure);
        return_ = (ImageView) findViewById(R.id.return_);

        gerenc.setOnClickListener(this);
        name.setOnClickListener(this);
        sure.setOnClickListener(this);
        return_.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_:
                finish();
                break;
            case R.id.gerenc:
                // TYPE changes only in response to clicks, so its value follows the last radio
                // button clicked; it is never read back from the buttons' checked state.
                TYPE = "1";
                break;
            case R.id.name:
                TYPE = "2";
                break;
            case R.id.sure:
                String zuzhi = zuzhi_ed.getText().toString();
                String geren = geren_ed.getText().toString();
                // Both fields must be non-empty; whitespace-only text counts as filled, since the
                // strings are not trimmed.
                if(zuzhi.isEmpty() || geren.isEmpty()){
                    Toast.makeText(JobMessageActivity.this,"请完善信息！",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(JobMessageActivity.this,UpActivity.class);
                    // Extras received from the previous screen are copied through unchanged; if
                    // one was never set, getStringExtra returns null and null is forwarded.
                    intent.putExtra("name",getIntent().getStringExtra("name"));
                    intent.putExtra("number",getIntent().getStringExtra("number"));
                    intent.putExtra("shouji",getIntent().getStringExtra("shouji"));
                    intent.putExtra("zuzhi",zuzhi);
                    intent.putExtra("geren",geren);
                    intent.putExtra("type",TYPE);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
