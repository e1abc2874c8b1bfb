/*
 * Holds one comment on a topic or post: id, author avatar and name, text, a liked flag and a like
 * count. The last two are settable, so a like toggle can update the item in place.
 */
package com.example.tz.tuozhe.Bean;

/**
 * 话题评论 (Circle/topic_details data.hot[], Circle/posts_comments data[]).
 */
public class TopicHot {
    private String comments_id;
    private String avatar;
    private String username;
    private String content;
    /**
     * The liked flag is a string, unlike the int count.
     */
    private String is_like;
    private int like_count;

    public String getComments_id() {
        return comments_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
