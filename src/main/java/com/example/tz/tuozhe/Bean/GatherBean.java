/*
 * Gives article items a nested home, GatherBean.DataBean.ArticleBean, each with an id, title and
 * cover image. The two outer classes carry no fields of their own.
 */
package com.example.tz.tuozhe.Bean;

/**
 * 文章合集; only its article items are read (Adapter/Wen_home).
 */
public class GatherBean {
    public static class DataBean {
        public static class ArticleBean {
            private String id;
            private String title;
            private String logo;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
