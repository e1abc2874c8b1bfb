/*
 * PagerAdapter that builds a full-size, centre-cropped ImageView for each banner on demand and
 * removes it when the pager discards the page. The view itself is returned as the page key, so
 * isViewFromObject compares identity. A click opens BannerActivity with the banner URL in the
 * "html" extra.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Bean.BannerBean;

import java.util.List;

/**
 * 首页轮播图：每页一张图片，点击打开 banner 的链接。
 */
public class NCarousel extends PagerAdapter {

    private Context context;
    private List<BannerBean> list;

    public NCarousel(Context context, List<BannerBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the list live; if the list changes later, notifyDataSetChanged must be called on
        // this adapter.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerBean banner = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loads the banner's logo URL with radius 0, so the picture placeholder shows while
        // loading or on error.
        GlideUtil.displayRoundImage(context, banner.getLogo(), imageView, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link does nothing.
                if (TextUtils.isEmpty(banner.getUrl())) {
                    return;
                }
                Intent intent = new Intent(context, BannerActivity.class);
                intent.putExtra("html", banner.getUrl());
                // Needed when the context is not an Activity; starting an activity from such a
                // context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }
}
