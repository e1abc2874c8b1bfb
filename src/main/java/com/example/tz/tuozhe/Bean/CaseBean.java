/*
 * Holds a case list reply as a list of items. Each item has an id, title, cover image, category
 * name, creation time, and comment, view and collect counts, all kept as strings.
 */
package com.example.tz.tuozhe.Bean;

import java.util.List;

/**
 * 案例列表 (Profile/collection type 1); DataEntity is also one item of Lists/designer data.case.
 */
public class CaseBean {
    /**
     * Stays null unless filled from outside, since there is no setter or default.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * The counts are strings, so any numeric use needs parsing by the reader.
     */
    public static class DataEntity {
        private String id;
        private String title;
        private String logo;
        private String catname;
        private String creatime;
        private String comment_count;
        private String view_count;
        private String collect_count;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getCatname() {
            return catname;
        }

        public String getCreatime() {
            return creatime;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getView_count() {
            return view_count;
        }

        public String getCollect_count() {
            return collect_count;
        }
    }
}
