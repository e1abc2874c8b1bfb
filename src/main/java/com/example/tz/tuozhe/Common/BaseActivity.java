package com.example.tz.tuozhe.Common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for screens that other code needs to reach (e.g. Weixin shows its toasts on it):
 * getInstance() is the last one created.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static and overwritten on every onCreate, with no reset here. It holds the activity created
     * last, even if that activity has since finished.
     */
    private static BaseActivity instance;

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
