package com.example.tz.tuozhe.Activity.Find;

// SKELETON: to be written.
public interface FindItemData {
    void onItemClick(String text);
}
