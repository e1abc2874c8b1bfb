/*
 * Shows the activity_load_case_data layout under a white status bar and holds no other logic.
 */
package com.example.tz.tuozhe.Activity;

import android.os.Bundle;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class LoadCaseDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_case_data);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }
}
