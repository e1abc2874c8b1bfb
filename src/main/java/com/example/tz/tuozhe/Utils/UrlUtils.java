/*
 * Builds the app's endpoint and page addresses as constants when the class loads, rooted at a base
 * read once from the tuozhe.api system property, with a built-in default.
 */
package com.example.tz.tuozhe.Utils;

public class UrlUtils {
    //正式地址
    public static final String URL = System.getProperty("tuozhe.api", "https://host.example/v2/");
    //主机地址（URL 去掉 v2/）
    public static final String HOST = URL.substring(0, URL.lastIndexOf("v2/"));
    //发帖异步 图片链接地址
    public static final String FORUM_IMAGE = URL+"Lists/posts_circle1";
    public static final String FORUM_PUSH_NEW = URL+"Lists/posts_circle2";
    //协议页面
    public static final String HTML_XIEYI = URL+"share/details_new/id/5109.html";
    //会员协议
    public static final String HTML_VIP = URL+"share/details_new/id/5108.html";
    //设计师入驻
    public static final String ST_RENZHENG = URL+"Post/designer_settled";
    //视频购买
    public static final String PAYVIDEO=URL+"Order/pay_video_order";
    public static final String PAYVIDEO_ALL=URL+"Order/pay_video";
    //设计师入驻协议
    public static final String SJS_HTML_XIEYI = HOST+"enterings/html/agreement.html";
    //扫二维码
    public static final String ZXING="https://host.example/index.php/home/login/qrcode_login";
    //企业、设计所入驻入口
    public static final String QYSJS_YEMIAN=HOST+"enter/index.html";
    //个人页
    public static final String GERENYEMIAN=HOST+"api.php/v2/share/user_details/uid/";
    public static final String UPLOADING=URL+"Upload/avatar";//头像上传接口
    public static final String PULLBG=URL+"Upload/background_image";//背景上传接口

}
