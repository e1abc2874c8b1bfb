/*
 * Builds the forum tab. With a network connection it shows three forum pages in a ViewPager under
 * a title indicator; without one it shows a no-network panel whose refresh button runs the same
 * build again. onCreateView inflates the layout, and initview finds the views, loads the "DATA"
 * preferences, wires the buttons to onClick and then calls setview. onClick opens the classify
 * screen, opens the post editor (or the login screen when no token is stored), or rebuilds the
 * pages.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.PushForum.PushForumActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.IsInternet;
import com.example.tz.tuozhe.View.Fragment.Forum.EssenceForumNewFragment;
import com.example.tz.tuozhe.View.Fragment.Forum.HotForumFragment;
import com.example.tz.tuozhe.View.Fragment.Forum.NewForumFragment;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager my_viewpager;
    /**
     * Page titles shown by the indicator; entry i labels entry i of fragments.
     */
    private List<String> title=new ArrayList<>();
    private List<Fragment>fragments=new ArrayList<>();
    private RVPIndicator my_rvpindicator;
    private RelativeLayout rl_box;
    /**
     * Preferences file "DATA"; onClick reads its "token" key to choose between login and posting.
     */
    private SharedPreferences data;
    private RelativeLayout no_wifi;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate=inflater.inflate(R.layout.forumfragment,null);
        initview(inflate);
        return inflate;
    }

    private void initview(View inflate) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        my_rvpindicator = inflate.findViewById(R.id.my_rvpindicator);
        ImageView classify=inflate.findViewById(R.id.classify);
        my_viewpager = inflate.findViewById(R.id.my_viewpager);
        rl_box = inflate.findViewById(R.id.rl_box);
        no_wifi = inflate.findViewById(R.id.no_wifi);
        TextView refresh=inflate.findViewById(R.id.refresh);
        ImageView fabu_forum = inflate.findViewById(R.id.fabu_forum);
        // The publish button starts hidden, but it still gets the same click listener as the other
        // buttons.
        fabu_forum.setVisibility(View.GONE);
        refresh.setOnClickListener(this);
        classify.setOnClickListener(this);
        fabu_forum.setOnClickListener(this);
        setview();
    }

    private void setview() {

        // When offline, only the no_wifi panel shows and no pages or adapter are built; the
        // refresh button in that panel calls setview again to retry.
        if (!IsInternet.isNetworkAvalible(getActivity())) {
            rl_box.setVisibility(View.GONE);
            no_wifi.setVisibility(View.VISIBLE);
        } else {
            rl_box.setVisibility(View.VISIBLE);
            no_wifi.setVisibility(View.GONE);
            // The titles and the fragments below are paired by index, so the order of both lists
            // must match. Both are cleared first, so building the pages again does not add to them.
            title.clear();
            fragments.clear();
            title.add("精华");
            title.add("最新");
            title.add("分类");
            my_rvpindicator.setTitleList(title);
            fragments.add(new HotForumFragment());
            fragments.add(new NewForumFragment());
            fragments.add(new EssenceForumNewFragment());
            // The child fragment manager is used because the pages are nested inside this
            // fragment; getItem returns the instances already built above rather than creating new
            // ones.
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
            // A limit of 2 on each side covers all three pages, so every page stays created; e.g.
            // from page 0, both page 1 and page 2 are kept.
            my_viewpager.setOffscreenPageLimit(2);
            // The indicator is bound only after the adapter is set, so the pager already has its
            // pages when they are linked.
            my_rvpindicator.setViewPager(my_viewpager, 1);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.classify:
                startActivity(new Intent(getActivity(), FindNewActivity.class));
                break;
            case R.id.fabu_forum:
                // An empty or missing "token" (the default is "") counts as not logged in, so the
                // login screen opens instead of the post editor.
                if(data.getString("token","").isEmpty()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), PushForumActivity.class));
                }
                break;
            case R.id.refresh:
                setview();
                break;
        }
    }
}
