package com.example.tz.tuozhe.Common;

import android.support.v4.app.Fragment;

/**
 * Common base of the app's page fragments.
 */
public class BaseFragment extends Fragment {
}
