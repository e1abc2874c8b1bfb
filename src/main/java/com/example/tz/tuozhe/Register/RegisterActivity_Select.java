/*
 * Lets a new user pick one of two registration paths. Tapping the owner or stylist layout starts
 * RegisterActivity with the string extra "owner_stylist" set to "1" or "2", then finishes this
 * screen. onCreate must inflate the layout before initview, because findViewById returns null
 * until setContentView has run. The click listener is this activity itself, which dispatches on
 * the tapped view's id.
 */
package com.example.tz.tuozhe.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class RegisterActivity_Select extends BaseActivity implements View.OnClickListener{

    private RelativeLayout owner,stylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        owner = (RelativeLayout) findViewById(R.id.owner);
        stylist = (RelativeLayout) findViewById(R.id.stylist);
        owner.setOnClickListener(this);
        stylist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.owner:
                Intent intent1 = new Intent(RegisterActivity_Select.this, RegisterActivity.class);
                intent1.putExtra("owner_stylist", "1");
                startActivity(intent1);
                // Finishing drops the chooser from the back stack, so Back in RegisterActivity
                // skips it.
                finish();
                break;
            case R.id.stylist:
                Intent intent2 = new Intent(RegisterActivity_Select.this, RegisterActivity.class);
                intent2.putExtra("owner_stylist", "2");
                startActivity(intent2);
                finish();
                break;
        }

    }
}
