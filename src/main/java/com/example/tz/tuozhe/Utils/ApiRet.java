/*
 * Declares the server's HTTP endpoints as a Retrofit interface; a Retrofit instance builds its
 * implementation. Each method sends a POST to its relative path, resolved against that instance's
 * base URL, and returns an RxJava 1 Observable. That instance therefore needs an RxJava call
 * adapter and a Gson converter. Four methods bind the reply to a bean class, and the rest hand
 * back a raw Gson JsonObject whose fields callers read by name.
 */
package com.example.tz.tuozhe.Utils;

import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.Bean.Owner_ImageBean;
import com.example.tz.tuozhe.Bean.StylistHomeBean;
import com.example.tz.tuozhe.Bean.UserInfoModel;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Calling a method only builds an Observable; the HTTP request runs when it is subscribed, and
 * again for each further subscription.
 */
public interface ApiRet {
    @POST("Lists/designer")
    Observable<StylistHomeBean> getStylistBean(@QueryMap Map<String, String> params);

    /**
     * Gson fills Owner_ImageBean by field name; fields absent from the reply keep their Java
     * defaults (null, 0, false).
     */
    @POST("Detail/user_images")
    Observable<Owner_ImageBean> getImage(@QueryMap Map<String, String> params);

    @POST("Lists/essence_index")
    Observable<JsonObject> getShouYe(@QueryMap Map<String, String> params);

    @POST("Circle/like_posts_comments")
    Observable<JsonObject> getCommentZan(@QueryMap Map<String, String> params);

    @POST("Circle/add_posts_comments")
    Observable<JsonObject> getComment(@QueryMap Map<String, String> params);

    @POST("Circle/like_posts")
    Observable<JsonObject> getLike(@QueryMap Map<String, String> params);

    @POST("Post/collection")
    Observable<JsonObject> getCollect(@QueryMap Map<String, String> params);

    /**
     * Unlike the other list paths, this one starts with a lowercase "lists", and it is sent
     * exactly as written.
     */
    @POST("lists/del_circle")
    Observable<JsonObject> getDeleForum(@QueryMap Map<String, String> params);

    /**
     * Declares the same path and return type as getUserData, so both methods send identical
     * requests for the same map.
     */
    @POST("Detail/user_data")
    Observable<JsonObject> getZiLiao(@QueryMap Map<String, String> params);

    @POST("Detail/check_sign")
    Observable<JsonObject> getYanZheng(@QueryMap Map<String, String> params);

    /**
     * The reply stays an untyped tree, so the caller must pull the order fields out of the
     * JsonObject by name.
     */
    @POST("Pay/alipay_order")
    Observable<JsonObject> getZhiVip(@QueryMap Map<String, String> params);

    @POST("Pay/wx_order")
    Observable<JsonObject> getWXVip(@QueryMap Map<String, String> params);

    //金币充值：pay_type 1 微信 / 2 支付宝
    @POST("Pay/three_pay")
    Observable<JsonObject> getThreePay(@QueryMap Map<String, String> params);

    @POST("Order/get_order_no")
    Observable<JsonObject> getVip(@QueryMap Map<String, String> params);

    @POST("Order/HistoryGroupBuy")
    Observable<JsonObject> HistoryGroupBuy(@QueryMap Map<String, String> params);

    /**
     * Counterpart of getCommentZan; only the path differs (unlike_posts_comments instead of
     * like_posts_comments), and the map is passed through unchanged.
     */
    @POST("Circle/unlike_posts_comments")
    Observable<JsonObject> getCancelCommentZan(@QueryMap Map<String, String> params);

    @POST("Detail/account_binding")
    Observable<JsonObject> getThreeBind(@QueryMap Map<String, String> params);


    @POST("Login/change")
    Observable<JsonObject> getWangJiCode(@QueryMap Map<String, String> params);

    /**
     * Login/change_pwd is a separate path from Profile/change_pwd, used by getXiuPassword.
     */
    @POST("Login/change_pwd")
    Observable<JsonObject> getXiuGaiPWD(@QueryMap Map<String, String> params);

    @POST("Post/checkVerifyCode")
    Observable<JsonObject> getYanCode(@QueryMap Map<String, String> params);

    /**
     * Counterpart of getCollect: it posts to Post/uncollection instead of Post/collection.
     */
    @POST("Post/uncollection")
    Observable<JsonObject> getCancelCollect(@QueryMap Map<String, String> params);

    /**
     * Counterpart of getLike, posting to Circle/unlike_posts.
     */
    @POST("Circle/unlike_posts")
    Observable<JsonObject> getCancelLike(@QueryMap Map<String, String> params);

    /**
     * Counterpart of getAttention, which posts to Follow/dofollow.
     */
    @POST("Follow/unfollow")
    Observable<JsonObject> getCancelAttention(@QueryMap Map<String, String> params);

    /**
     * Unless the call adapter was built with a scheduler, the request runs on the subscribing
     * thread, so callers on Android need subscribeOn with a background scheduler.
     */
    @POST("Lists/notice_lists")
    Observable<JsonObject> getMessageList(@QueryMap Map<String, String> params);

    @POST("Profile/running")
    Observable<JsonObject> getMingXi(@QueryMap Map<String, String> params);

    /**
     * getCaseXQ declares the same Circle/details path with the same JsonObject return.
     */
    @POST("Circle/details")
    Observable<JsonObject> getXQ(@QueryMap Map<String, String> params);

    @POST("Profile/update")
    Observable<JsonObject> getXiuMessage(@QueryMap Map<String, String> params);

    @POST("Profile/change_pwd")
    Observable<JsonObject> getXiuPassword(@QueryMap Map<String, String> params);

    /**
     * Shares Profile/collection with getCollectListBean; this one returns the raw tree, and the
     * other binds the reply to CaseBean.
     */
    @POST("Profile/collection")
    Observable<JsonObject> getCollectList(@QueryMap Map<String, String> params);

    @POST("Profile/collection")
    Observable<CaseBean> getCollectListBean(@QueryMap Map<String, String> params);

    @POST("Circle/posts_comments")
    Observable<JsonObject> getCommentList(@QueryMap Map<String, String> params);

    @POST("Follow/dofollow")
    Observable<JsonObject> getAttention(@QueryMap Map<String, String> params);

    @POST("Follow/lists")
    Observable<JsonObject> getFenSi(@QueryMap Map<String, String> params);

    @POST("Detail/user")
    Observable<JsonObject> getUserYe(@QueryMap Map<String, String> params);

    @POST("Order/ordered_operation")
    Observable<JsonObject> getIsTakein(@QueryMap Map<String, String> params);

    @POST("Profile/orders_lists")
    Observable<JsonObject> getOrdersList(@QueryMap Map<String, String> params);

    @POST("Profile/orders_lists_single")
    Observable<JsonObject> getOrdersSingleList(@QueryMap Map<String, String> params);

    @POST("Post/sign")
    Observable<JsonObject> getSign(@QueryMap Map<String, String> params);

    @POST("Profile/feedback")
    Observable<JsonObject> getFeedBack(@QueryMap Map<String, String> params);

    @POST("Post/designer_settled")
    Observable<JsonObject> getStyRen(@QueryMap Map<String, String> params);

    @POST("Post/demand_add")
    Observable<JsonObject> getShenQingSJ(@QueryMap Map<String, String> params);

    @POST("Order/my_distribute")
    Observable<JsonObject> getStyPaiDan(@QueryMap Map<String, String> params);

    @POST("Order/my_ordered")
    Observable<JsonObject> getStyYu(@QueryMap Map<String, String> params);

    @POST("Order/owner_ordered")
    Observable<JsonObject> getYeZhuYu(@QueryMap Map<String, String> params);

    /**
     * getVersion declares this same path and return type, so the two are interchangeable.
     */
    @POST("Profile/version_control")
    Observable<JsonObject> getKongVersion(@QueryMap Map<String, String> params);

    @POST("Lists/today_designer")
    Observable<JsonObject> getToday(@QueryMap Map<String, String> params);

    @POST("Profile/version_control")
    Observable<JsonObject> getVersion(@QueryMap Map<String, String> params);

    /**
     * One of four typed methods: Gson fills UserInfoModel directly, and JSON keys with no matching
     * field are ignored.
     */
    @POST("Login/other_login")
    Observable<UserInfoModel> getOtherLogin(@QueryMap Map<String, String> params);

    @POST("Login/alidayu_sms")
    Observable<JsonObject> getSendCode(@QueryMap Map<String, String> params);

    /**
     * Posts to alidayu_sms_apply, a different path from the alidayu_sms used by getSendCode.
     */
    @POST("Login/alidayu_sms_apply")
    Observable<JsonObject> getStyCode(@QueryMap Map<String, String> params);

    @POST("Login/binding")
    Observable<JsonObject> getBinDing(@QueryMap Map<String, String> params);

    @POST("Login/code_login")
    Observable<JsonObject> getCodeLogin(@QueryMap Map<String, String> params);

    /**
     * The type parameter is the body, not Response, so a non-2xx status reaches onError as an
     * HttpException. A body Gson cannot parse also reaches onError, while a failure reported
     * inside a 200 JSON body still arrives in onNext.
     */
    @POST("Login/index")
    Observable<JsonObject> getMobileLogin(@QueryMap Map<String, String> params);

    @POST("Login/register")
    Observable<JsonObject> getMobileRegister(@QueryMap Map<String, String> params);

    /**
     * getHomeList declares the same Lists/content_lists path with the same return type.
     */
    @POST("Lists/content_lists")
    Observable<JsonObject> getAllCase(@QueryMap Map<String, String> params);

    @POST("Lists/video_lists")
    Observable<JsonObject> getVideoList(@QueryMap Map<String, String> params);

    @POST("Lists/video_whole")
    Observable<JsonObject> getAllVideo(@QueryMap Map<String, String> params);

    @POST("Lists/video_details")
    Observable<JsonObject> getAllVideoXQ(@QueryMap Map<String, String> params);

    @POST("Lists/cat_lists")
    Observable<JsonObject> getSaiXuan(@QueryMap Map<String, String> params);

    @POST("Lists/type_video")
    Observable<JsonObject> getVideoType(@QueryMap Map<String, String> params);

    @POST("Lists/designer_lists")
    Observable<JsonObject> getSheJiShi(@QueryMap Map<String, String> params);

    @POST("Lists/hot_search")
    Observable<JsonObject> getHotFind(@QueryMap Map<String, String> params);

    @POST("Lists/search")
    Observable<JsonObject> getFind(@QueryMap Map<String, String> params);

    /**
     * Shares Lists/designer with getStylistBean; here the reply stays a JsonObject instead of
     * being bound to StylistHomeBean.
     */
    @POST("Lists/designer")
    Observable<JsonObject> getStylist(@QueryMap Map<String, String> params);

    @POST("Area/lists_city")
    Observable<JsonObject> getAllAddress(@QueryMap Map<String, String> params);

    @POST("Area/hot_city_lists")
    Observable<JsonObject> getHotAddress(@QueryMap Map<String, String> params);

    @POST("Lists/content_lists")
    Observable<JsonObject> getHomeList(@QueryMap Map<String, String> params);

    @POST("Lists/content_type")
    Observable<JsonObject> getCaseType(@QueryMap Map<String, String> params);

    @POST("Circle/details")
    Observable<JsonObject> getCaseXQ(@QueryMap Map<String, String> params);

    @POST("Lists/lists_video")
    Observable<JsonObject> getDuanVideo(@QueryMap Map<String, String> params);

    /**
     * getHuaTiXQ declares this same Circle/topic_details path and return type.
     */
    @POST("Circle/topic_details")
    Observable<JsonObject> getTopicDetails(@QueryMap Map<String, String> params);

    @POST("Circle/topic_details")
    Observable<JsonObject> getHuaTiXQ(@QueryMap Map<String, String> params);

    @POST("Lists/banner_list_new")
    Observable<JsonObject> getBanner(@QueryMap Map<String, String> params);

    @POST("Lists/CatLists")
    Observable<JsonObject> getLingganType(@QueryMap Map<String, String> params);

    @POST("Lists/InspirationLists")
    Observable<JsonObject> getLinggankuList(@QueryMap Map<String, String> params);

    @POST("Lists/InspirationDetails")
    Observable<JsonObject> getInspirationDetails(@QueryMap Map<String, String> params);

    @POST("Lists/notice_operation")
    Observable<JsonObject> getMessageOperation(@QueryMap Map<String, String> params);

    @POST("Lists/curriculum_list")
    Observable<JsonObject> getCurriculum_list(@QueryMap Map<String, String> params);

    @POST("Lists/curriculum_detail")
    Observable<JsonObject> getKeChengXQ(@QueryMap Map<String, String> params);

    @POST("Order/pay_video")
    Observable<JsonObject> getAllPayVideo(@QueryMap Map<String, String> params);

    /**
     * Posts to Order/pay_video_order, a different path from Order/pay_video used by
     * getAllPayVideo.
     */
    @POST("Order/pay_video_order")
    Observable<JsonObject> getSinglePayVideo(@QueryMap Map<String, String> params);

    @POST("Lists/circle_detail")
    Observable<JsonObject> getForumXQ(@QueryMap Map<String, String> params);

    @POST("Lists/lists_circle")
    Observable<JsonObject> getForumData(@QueryMap Map<String, String> params);

    @POST("Lists/bannerad_lists")
    Observable<JsonObject> getQiDongImage(@QueryMap Map<String, String> params);

    @POST("Lists/lists_notice")
    Observable<JsonObject> getTongZhiList(@QueryMap Map<String, String> params);

    @POST("Lists/userlists_circle")
    Observable<JsonObject> getOwnerForum(@QueryMap Map<String, String> params);

    /**
     * Circle/topic_lists differs from the Circle/topic_details path used by getTopicDetails and
     * getHuaTiXQ.
     */
    @POST("Circle/topic_lists")
    Observable<JsonObject> getTopic(@QueryMap Map<String, String> params);

    /**
     * Duplicates getZiLiao's path and return type.
     */
    @POST("Detail/user_data")
    Observable<JsonObject> getUserData(@QueryMap Map<String, String> params);
}
