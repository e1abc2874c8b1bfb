package com.example.tz.tuozhe.Activity.Forum;

/**
 * Single-method callback that passes one title string to its implementer.
 */
public interface ErJiSaixuan {
   public void onItemOnclick(String title);

}
