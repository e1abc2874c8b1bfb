// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): the refresh layout as callbacks see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
