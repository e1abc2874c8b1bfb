package com.example.tz.tuozhe.View.Fragment.VideoDingDan;

import android.support.v4.app.Fragment;

// SKELETON: to be written.
public class DanVideoFragment extends Fragment {
}
