/*
 * Click callback with two forms, one of which also receives a list of CheckBox views.
 */
package com.example.tz.tuozhe.Adapter;

import android.view.View;
import android.widget.CheckBox;

import java.util.List;

public interface OnItemClickListener {
    void onItemClick(View view1, int position);

    void onItemClick(View view1, int position, List<CheckBox> list_cb);
}
