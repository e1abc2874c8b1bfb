package com.example.tz.tuozhe.Register;

import android.os.Bundle;

import com.example.tz.tuozhe.BaseActivity;

// SKELETON: to be written.
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
