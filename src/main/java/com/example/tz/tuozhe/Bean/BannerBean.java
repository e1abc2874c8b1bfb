package com.example.tz.tuozhe.Bean;

/**
 * 首页轮播图 (Lists/banner_list_new data[]): logo is the image, url the link.
 */
public class BannerBean {
    /**
     * A read-only bean: it has getters and no setters.
     */
    private String id;
    private String logo;
    private String url;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
