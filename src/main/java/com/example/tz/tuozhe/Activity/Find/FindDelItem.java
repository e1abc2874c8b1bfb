package com.example.tz.tuozhe.Activity.Find;

// SKELETON: to be written.
public interface FindDelItem {
    void onDelItem(int position);
}
