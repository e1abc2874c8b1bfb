// Stand-in for RollViewPager (com.jude.rollviewpager): the page-position hint of a RollPagerView.
package com.jude.rollviewpager;

public interface HintView {
    void setCount(int count);

    void setCurrent(int position);
}
