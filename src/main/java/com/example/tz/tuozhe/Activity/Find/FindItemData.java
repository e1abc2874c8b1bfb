package com.example.tz.tuozhe.Activity.Find;

/** A tapped search keyword (hot or history list). */
public interface FindItemData {
    /**
     * text is the keyword as shown; FindNewActivity searches it directly.
     */
    void onItemClick(String text);
}
