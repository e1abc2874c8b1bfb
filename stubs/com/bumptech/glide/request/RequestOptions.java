// Stand-in for Glide 4.x (com.bumptech.glide.request): placeholder and error drawables of a request.
package com.bumptech.glide.request;

public class RequestOptions {
    public int placeholderId, errorId;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }
}
