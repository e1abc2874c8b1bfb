/*
 * Holds one inspiration entry: id, image, link, comment and collection counts, and a collected
 * flag. The counts and the flag have setters, so holders of the object can change them in place.
 */
package com.example.tz.tuozhe.Bean;

import java.io.Serializable;

/**
 * 灵感库条目 (Lists/InspirationLists). Serializable: a list of them is passed in an Intent.
 */
public class Cats implements Serializable {
    /**
     * Every field is a String or an int, so the whole entry serializes. An Intent receiver gets
     * its own copy, and changes it makes there are not seen by the sender.
     */
    private String id;
    private String img;
    private String url;
    private int comment_count;
    private int collection_number;
    private String is_collect;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getCollection_number() {
        return collection_number;
    }

    public void setCollection_number(int collection_number) {
        this.collection_number = collection_number;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
