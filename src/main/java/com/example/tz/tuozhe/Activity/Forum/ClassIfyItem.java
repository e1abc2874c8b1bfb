/*
 * Callback that hands its implementer a clicked item's position and title.
 */
package com.example.tz.tuozhe.Activity.Forum;

public interface ClassIfyItem {
   public void onClickItem(int position,String title);
}
