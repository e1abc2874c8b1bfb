package com.example.tz.tuozhe.View.Fragment.Home;

import android.os.Bundle;

import com.example.tz.tuozhe.BaseActivity;

// SKELETON: to be written.
public class KeChengActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
