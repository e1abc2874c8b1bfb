package com.example.tz.tuozhe.Activity.Video;

import android.os.Bundle;

import com.example.tz.tuozhe.BaseActivity;

// SKELETON: to be written.
public class AllVideoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
