package com.example.tz.tuozhe.Activity.Forum;

/**
 * Callback that delivers a title together with a cat string.
 */
public interface NewErjiJie {
    void onClick(String title,String cat);

}
