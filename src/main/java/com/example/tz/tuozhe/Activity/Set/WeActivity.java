/*
 * About screen that shows a fixed title and the installed app version, read through
 * Version.PackageName and prefixed with 版本V.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;

public class WeActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we);
        // Binding must come before initview, because initview writes to actTitle and version,
        // which bind fills in.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(WeActivity.this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        actTitle.setText("关于我们");
        String versionNames = Version.PackageName(getApplicationContext());
        version.setText("版本V"+versionNames);
    }
}
