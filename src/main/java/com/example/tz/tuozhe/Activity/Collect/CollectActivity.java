/*
 * Shows a tabbed screen of three fragments, one per kind of collected item, paged by a ViewPager
 * with an RVPIndicator tab strip above it. onCreate inflates the layout and tints the status bar,
 * then initview finds the views and passes to setview. setview fills the title and fragment lists
 * in matching order and then wires the adapter, the pager and the indicator together.
 */
package com.example.tz.tuozhe.Activity.Collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.Fragment.MyCollect.CaseFragment;
import com.example.tz.tuozhe.View.Fragment.MyCollect.CollectVideoFragment;
import com.example.tz.tuozhe.View.Fragment.MyCollect.ForumCollectFragment;
import com.githang.statusbar.StatusBarCompat;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

    private RVPIndicator my_rvpindicator;
    private ViewPager my_viewpager;
    private TextView act_title;
    /**
     * Tab titles for the indicator; title i labels fragment i, so the two lists must be filled in
     * the same order.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments=new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        StatusBarCompat.setStatusBarColor(CollectActivity.this, CollectActivity.this.getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        my_rvpindicator=(RVPIndicator)findViewById(R.id.my_rvpindicator);
        my_viewpager=(ViewPager)findViewById(R.id.my_viewpager);
        act_title=(TextView) findViewById(R.id.act_title);
        act_title.setText("我的收藏");

        setview();
    }

    private void setview() {
        title.add("案例");
        title.add("论坛");
        title.add("视频");
        my_rvpindicator.setTitleList(title);


        fragments.add(new CaseFragment());
        fragments.add(new ForumCollectFragment());
        fragments.add(new CollectVideoFragment());
        // Pages are read straight from the fragments list, so getItem and getCount stay in step
        // with it.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        my_viewpager.setAdapter(fragmentPagerAdapter);
        // With only three pages, a limit of 3 keeps every page attached while the user swipes
        // between tabs.
        my_viewpager.setOffscreenPageLimit(3);
        // The indicator is hooked to the pager only after the adapter is set.
        my_rvpindicator.setViewPager(my_viewpager,0);
    }
}
