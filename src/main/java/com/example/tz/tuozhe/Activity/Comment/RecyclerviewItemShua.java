/*
 * Callback that passes an item position together with a name and a content string.
 */
package com.example.tz.tuozhe.Activity.Comment;

public interface RecyclerviewItemShua {

    void OnclickItem(int position,String name,String content);
}
