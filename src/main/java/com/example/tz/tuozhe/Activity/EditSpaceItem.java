/*
 * Callback for a tap on a text item, giving the tapped view and its position.
 */
package com.example.tz.tuozhe.Activity;

import android.widget.TextView;

public interface EditSpaceItem {
    void onItemClick(TextView view, int pos);
}
