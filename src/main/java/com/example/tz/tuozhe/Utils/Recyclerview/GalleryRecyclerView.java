/*
 * A RecyclerView subclass that holds five gallery settings, set through chained calls that each
 * return the same view. The constructors add nothing beyond RecyclerView's own.
 */
package com.example.tz.tuozhe.Utils.Recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Horizontal gallery list. The settings are chained:
 * initFlingSpeed(9000).initPageParams(0, 60).setAnimFactor(0.15f).setAnimType(0)
 */
public class GalleryRecyclerView extends RecyclerView {

    private int flingSpeed;     // 最大滑动速度
    private int pageMargin;     // 页间距
    private int leftPageVisibleWidth; // 左右露出的宽度
    private float animFactor;   // 缩放系数
    private int animType;       // 动画类型

    public GalleryRecyclerView(Context context) {
        super(context);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the value as given, with no range check.
     */
    public GalleryRecyclerView initFlingSpeed(int speed) {
        this.flingSpeed = speed;
        return this;
    }

    /**
     * Both values are stored unchanged, in whatever units the caller passes.
     */
    public GalleryRecyclerView initPageParams(int pageMargin, int leftPageVisibleWidth) {
        this.pageMargin = pageMargin;
        this.leftPageVisibleWidth = leftPageVisibleWidth;
        return this;
    }

    public GalleryRecyclerView setAnimFactor(float factor) {
        this.animFactor = factor;
        return this;
    }

    public GalleryRecyclerView setAnimType(int type) {
        this.animType = type;
        return this;
    }
}
