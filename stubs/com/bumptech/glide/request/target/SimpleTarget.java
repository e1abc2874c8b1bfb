// Stand-in for Glide 4.x (com.bumptech.glide.request.target): a target the caller implements.
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
