/*
 * Shows a fixed confirmation screen once a designer certification request has been sent. It
 * colours the status bar white and sets the title. Tapping the sure button closes the screen and
 * returns to whatever screen lies beneath it.
 */
package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

/**
 * Shown after a certification request is sent: it is under review; the button goes back.
 */
public class RenzhengSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_success);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("设计师认证");
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only pops this screen; no result is set for the caller.
                finish();
            }
        });
    }
}
