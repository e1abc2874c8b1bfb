// Stand-in for Glide 4.x (com.bumptech.glide.request.target): the view a request was loaded into
// (the request sets the image on it itself).
package com.bumptech.glide.request.target;

import android.view.View;

import com.bumptech.glide.request.transition.Transition;

public class ViewTarget<T extends View, Z> implements Target<Z> {
    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
    }
}
