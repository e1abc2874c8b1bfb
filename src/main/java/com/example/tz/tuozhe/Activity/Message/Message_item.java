/*
 * Callback for reporting a delete click on a list item, passing a name and the item's position.
 */
package com.example.tz.tuozhe.Activity.Message;

public interface Message_item {
    //根据回调的结果执行实现定义好的自己想要定义的方法。
    void onClickDeleteItem(String name,int position);
}
