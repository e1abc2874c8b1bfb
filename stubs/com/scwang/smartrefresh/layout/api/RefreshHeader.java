// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): marker for header views.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
