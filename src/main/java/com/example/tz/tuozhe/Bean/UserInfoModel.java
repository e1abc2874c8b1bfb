/*
 * Holds a third-party login reply: status code, message, and the user's token, uid, user type,
 * login name and openid.
 */
package com.example.tz.tuozhe.Bean;

/**
 * 第三方登录 (Login/other_login): the user and its token.
 */
public class UserInfoModel {
    /**
     * The code is a string, matching the "1" success code that LoginActivity compares against on
     * raw replies.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * token and uid use the same key names that LoginActivity.saveUser reads, and uid there
         * becomes the push alias.
         */
        private String token;
        private String uid;
        private String user_type;
        private String login_name;
        private String openid;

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

        public String getOpenid() {
            return openid;
        }
    }
}
