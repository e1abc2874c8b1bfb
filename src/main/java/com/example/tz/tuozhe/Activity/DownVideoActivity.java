/*
 * Shows a list built from four parallel string lists (name, logo, url, is_money) that the caller
 * passes as intent extras. When the url list has entries, all four go to a DownVideoAdapter inside
 * a one-column vertical staggered grid. The back image finishes the activity.
 */
package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.example.tz.tuozhe.Adapter.DownVideoAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;

public class DownVideoActivity extends BaseActivity implements OnClickListener {

    private RecyclerView recyclerview;
    private ImageView return_;
    private ArrayList<String> names, logo, url, is_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_video);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        names = getIntent().getStringArrayListExtra("name");
        logo = getIntent().getStringArrayListExtra("logo");
        url = getIntent().getStringArrayListExtra("url");
        is_money = getIntent().getStringArrayListExtra("is_money");

        return_ = (ImageView) findViewById(R.id.return_);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        return_.setOnClickListener(this);
        // With an empty url list no layout manager or adapter is set, so the list stays blank.
        if(!url.isEmpty()){
            setAdapter();
        }
    }

    private void setAdapter() {
        // With one column, the staggered grid lays items out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The lists are passed in the order logo, names, url, is_money, which differs from the
        // order they were read in.
        DownVideoAdapter adapter =
                new DownVideoAdapter(getApplicationContext(), logo, names, url,is_money);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
        }
    }

}
