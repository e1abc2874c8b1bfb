/*
 * Loads images into ImageViews with Glide and only chooses between two placeholder sets. head() is
 * used for avatar loads and picture() for every other load, each serving as both the loading and
 * the error image. displayRoundImage, displayRoundImage_z and displayImage perform the same load.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.tz.tuozhe.R;

/**
 * 图片加载。头像缺省为 yonghutou，其他图片缺省为 picture_que。
 * The radius is not applied here: the round views (RoundedImageView) draw their own corners.
 */
public class GlideUtil {

    public static void displayRoundImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).apply(picture()).into(imageView);
    }

    public static void displayRoundImage_head(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).apply(head()).into(imageView);
    }

    /**
     * Overload that loads a drawable resource id instead of a URL, still with avatar placeholders.
     */
    public static void displayRoundImage_head(Context context, int resId, ImageView imageView, int radius) {
        Glide.with(context).load(resId).apply(head()).into(imageView);
    }

    public static void displayRoundImage_z(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).apply(picture()).into(imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(picture()).into(imageView);
    }

    /**
     * Builds a new options object on each call, so no two loads share one.
     */
    private static RequestOptions head() {
        return new RequestOptions().placeholder(R.drawable.yonghutou).error(R.drawable.yonghutou);
    }

    private static RequestOptions picture() {
        return new RequestOptions().placeholder(R.drawable.picture_que).error(R.drawable.picture_que);
    }
}
