/*
 * Callback that passes a clicked item's URL string to its listener.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

public interface JingXuanRuzhuItem {

    void onClick(String url);

}
