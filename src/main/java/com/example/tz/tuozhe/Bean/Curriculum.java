/*
 * Holds a course list reply: one banner course plus a list of courses. Both use the same course
 * type, with group id, cover image, name, lecturer, creation time and user count.
 */
package com.example.tz.tuozhe.Bean;

import java.util.List;

/**
 * 课程列表 (Lists/curriculum_list): a banner course and a list of courses.
 */
public class Curriculum {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The banner uses the same type as the list items, so one view binding can show both.
         */
        private CourseBean banner;
        private List<CourseBean> lists;

        public CourseBean getBanner() {
            return banner;
        }

        public List<CourseBean> getLists() {
            return lists;
        }
    }

    public static class CourseBean {
        private String group_id;
        private String logo;
        private String name;
        private String lecturer;
        private String created_at;
        /**
         * The user count is a string, so it needs parsing before any arithmetic.
         */
        private String user_count;

        public String getGroup_id() {
            return group_id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getLecturer() {
            return lecturer;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUser_count() {
            return user_count;
        }
    }
}
