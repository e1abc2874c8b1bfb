/*
 * Base for fragments that each give a title through getTitle.
 */
package com.example.tz.tuozhe.Adapter;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * 设置标题
     * @return 标题
     */
    public abstract String getTitle();

}
