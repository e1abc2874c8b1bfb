package com.example.tz.tuozhe.Activity.Forum;

/**
 * Single-method callback that hands its implementer a title string.
 */
public interface ForumItem {
    void onClick(String title);
}
