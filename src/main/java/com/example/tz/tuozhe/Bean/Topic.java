/*
 * Gives a topic's details a nested type, Topic.DataBean: title, intro, cover image, share link and
 * view count. The outer class has no fields.
 */
package com.example.tz.tuozhe.Bean;

/**
 * 话题 (Circle/topic_details data).
 */
public class Topic {
    public static class DataBean {
        private String title;
        private String intro;
        private String logo;
        private String share_links;
        /**
         * The view count is a string, not a number.
         */
        private String view_count;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getLogo() {
            return logo;
        }

        public String getShare_links() {
            return share_links;
        }

        public String getView_count() {
            return view_count;
        }
    }
}
