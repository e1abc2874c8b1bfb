/*
 * Holds a user profile reply, all as strings. The data part carries account identity (token, uid,
 * type, login name), profile text and image, follow and follower counts, membership fields, a
 * share link and a status.
 */
package com.example.tz.tuozhe.Bean;

/**
 * 用户资料 (Detail/user_data).
 */
public class UserMessage {
    /**
     * Stays null unless filled from the reply, so callers check it before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Thirteen of these keys are the ones LoginActivity.saveUser reads from a login reply's
         * data. vipduetime, user_uniq, share_links and status have no counterpart there.
         */
        private String token;
        private String uid;
        private String user_type;
        private String login_name;
        private String nick_name;
        private String sex;
        private String avatar;
        private String address;
        private String intro;
        private String account;
        /**
         * The counts are strings, so any arithmetic on them needs parsing first.
         */
        private String follow_count;
        private String follower_count;
        /**
         * vip and vipduetime are kept raw, and this class does not interpret them.
         */
        private String vip;
        private String vipduetime;
        private String user_uniq;
        private String share_links;
        private String status;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAddress() {
            return address;
        }

        public String getIntro() {
            return intro;
        }

        public String getAccount() {
            return account;
        }

        public String getFollow_count() {
            return follow_count;
        }

        public String getFollower_count() {
            return follower_count;
        }

        public String getVip() {
            return vip;
        }

        public String getVipduetime() {
            return vipduetime;
        }

        public String getUser_uniq() {
            return user_uniq;
        }

        public String getShare_links() {
            return share_links;
        }

        public String getStatus() {
            return status;
        }
    }
}
