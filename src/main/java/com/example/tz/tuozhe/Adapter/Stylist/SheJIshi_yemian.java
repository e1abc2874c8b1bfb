/*
 * Declares callbacks that pass a RelativeLayout for address, space and money items.
 */
package com.example.tz.tuozhe.Adapter.Stylist;

import android.widget.RelativeLayout;

public interface SheJIshi_yemian {

    void AddressItem(RelativeLayout weight);

    void SpaceItem(RelativeLayout weight);

    void MoneyItem(RelativeLayout weight);

}
