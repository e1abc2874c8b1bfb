package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.v4.app.Fragment;

// SKELETON: to be written.
public class VideoFragment extends Fragment {
}
