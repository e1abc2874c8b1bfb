/*
 * Holds a user-images reply: code, message and a list of single-image entries.
 */
package com.example.tz.tuozhe.Bean;

import java.util.List;

/**
 * 用户图片 (Detail/user_images).
 */
public class Owner_ImageBean {
    private String code;
    private String message;
    private List<DataBean> data;

    public static class DataBean {
        private String img;
    }
}
