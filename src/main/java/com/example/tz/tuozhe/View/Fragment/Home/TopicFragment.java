package com.example.tz.tuozhe.View.Fragment.Home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

// SKELETON: to be written.
public class TopicFragment extends Fragment {
    RecyclerView design_recycler;
    SmartRefreshLayout smartrefreshlayput;
}
