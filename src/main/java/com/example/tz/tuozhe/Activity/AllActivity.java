/*
 * Shows a screen whose only content is a StylistFragment placed into the ll_fragment container the
 * first time the activity is created.
 */
package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.Fragment.Home.StylistFragment;
import com.githang.statusbar.StatusBarCompat;

public class AllActivity extends BaseActivity {
    private FragmentManager fm;
    private FragmentTransaction ft;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            initview();
        }
    }

    /**
     * Adding the fragment again on recreation would stack a second copy, which is why this runs
     * only without saved state. The commit is applied asynchronously.
     */
    private void initview() {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.add(R.id.ll_fragment,new StylistFragment());
        ft.commit();
    }

}
