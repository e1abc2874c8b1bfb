/*
 * Shows the user's order screen as three tabs in a ViewPager with an RVPIndicator title strip:
 * full video sets, single videos and cached videos. setview fills the title list and the fragment
 * list in the same order, builds an inline FragmentPagerAdapter over the fragments, and binds the
 * indicator to the pager.
 */
package com.example.tz.tuozhe.Activity.Orderform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Video.DownLoadVideoFragment;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.Fragment.VideoDingDan.DanVideoFragment;
import com.example.tz.tuozhe.View.Fragment.VideoDingDan.TaoVideoFragment;
import com.githang.statusbar.StatusBarCompat;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.List;

public class OrderFormActivity extends BaseActivity implements View.OnClickListener {
    private RVPIndicator my_rvpindicator;
    private ViewPager my_viewpager;
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview(){
        my_rvpindicator = (RVPIndicator) findViewById(R.id.my_rvpindicator_case);
        my_viewpager = (ViewPager) findViewById(R.id.my_viewpager_case);
        TextView act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("我的订单");
        setview();
    }

    private void setview(){

        // Title i labels fragments.get(i), so the two add sequences must stay in the same order
        // when tabs are added or reordered.
        title.add("整套视频");
        title.add("单个视频");
        title.add("视频缓存");
        my_rvpindicator.setTitleList(title);
        fragments.add(new TaoVideoFragment());
        fragments.add(new DanVideoFragment());
        fragments.add(new DownLoadVideoFragment());
        // getItem returns the instances stored in the fragments list rather than new ones, and
        // getCount follows the list size.
        FragmentPagerAdapter adapters = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        my_viewpager.setAdapter(adapters);
        // With three pages, a limit of 2 keeps every page alive from any position. From page 0,
        // for example, pages 1 and 2 both stay within the limit.
        my_viewpager.setOffscreenPageLimit(2);//预加载 两个页面
        // Binding comes after setAdapter so the indicator can follow the pager, starting on tab 0.
        my_rvpindicator.setViewPager(my_viewpager,0);//默认第一个

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
