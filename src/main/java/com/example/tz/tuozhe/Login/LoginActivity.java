package com.example.tz.tuozhe.Login;

import android.os.Bundle;

import com.example.tz.tuozhe.BaseActivity;

// SKELETON: to be written.
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
