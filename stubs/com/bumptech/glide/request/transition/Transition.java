// Stand-in for Glide 4.x (com.bumptech.glide.request.transition): no transitions are run (null is passed).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
