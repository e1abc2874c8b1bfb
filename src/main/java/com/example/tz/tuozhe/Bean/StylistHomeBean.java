/*
 * Holds a designer home page reply, reached as getData().getDisplay(). The display part carries
 * the designer's uid, avatar, nickname, follow count, background image, details text, status and
 * address, all as strings.
 */
package com.example.tz.tuozhe.Bean;

/**
 * 设计师主页 (Lists/designer with id).
 */
public class StylistHomeBean {
    /**
     * Stays null unless filled from the reply, so callers must check it before reaching display.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DisplayBean display;

        public DisplayBean getDisplay() {
            return display;
        }

        /**
         * follows and status are strings, so comparisons or arithmetic need the reader to parse
         * them.
         */
        public static class DisplayBean {
            private String uid;
            private String avatar;
            private String nick_name;
            private String follows;
            private String background_image;
            private String user_details;
            private String status;
            private String address;

            public String getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getFollows() {
                return follows;
            }

            public String getBackground_image() {
                return background_image;
            }

            public String getUser_details() {
                return user_details;
            }

            public String getStatus() {
                return status;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
