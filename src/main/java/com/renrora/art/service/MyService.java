/*
 * Declares Retrofit calls for the signed-in user's area: profile, phone and password changes,
 * feedback, followed authors, liked and launched works, and the message lists with their
 * new-message check, delete-all and thank actions. Every method except editUserInfo is a
 * form-encoded POST keyed by userId, and the paged lists also send pageNo and pageSize as strings.
 * editUserInfo is multipart, so the caller builds the whole List of MultipartBody.Part, including
 * each part's form name and any file body. register repeats the endpoint that
 * LoginService.register declares but parses the reply as HttpResult<String> rather than
 * HttpResult<User>, so the caller's choice of interface decides the result type.
 */
package com.renrora.art.service;

import com.renrora.art.http.HttpResult;
import com.renrora.art.main.login.models.User;
import com.renrora.art.main.my.beans.AuthorConcernedOfMyBean;
import com.renrora.art.main.my.beans.LaunchedWorkListBean;
import com.renrora.art.main.my.beans.NotifiCation_GuanZhuBean;
import com.renrora.art.main.my.beans.NotificationBean;
import com.renrora.art.main.my.beans.Notification_PingLunBean;
import com.renrora.art.main.my.beans.UserCenterBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Paths are relative except in userCenter, whose leading slash makes Retrofit resolve it from the
 * host root rather than under any path in the base URL. Each call returns a cold Observable, so
 * the request runs on subscription. deleteAllMessage and isNewMessage take their type code or
 * detail flag as a plain string that goes to the server unchecked.
 */
public interface MyService {


    //    意见反馈
    @FormUrlEncoded
    @POST("api/v1.0/user/adviceCommit")
    Observable<HttpResult<String>> adviceCommit(@Field("userId") String userId, @Field("adviceContent") String adviceContent);

    //    关注作者列表
    @FormUrlEncoded
    @POST("api/v1.0/user/authorConcernedOfMy")
    Observable<HttpResult<ArrayList<AuthorConcernedOfMyBean>>> authorConcernedOfMy(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //    评论过的作品列表
    @FormUrlEncoded
    @POST("api/v1.0/user/commentWorkList")
    Observable<HttpResult<ArrayList<Notification_PingLunBean>>> commentWorkList(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //    关注的作品列表
    @FormUrlEncoded
    @POST("api/v1.0/user/concernedWorkList")
    Observable<HttpResult<ArrayList<NotifiCation_GuanZhuBean>>> concernedWorkList(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //    一键删除某类消息
    @FormUrlEncoded
    @POST("api/v1.0/user/deleteAllMessage")
    Observable<HttpResult<String>> deleteAllMessage(@Field("userId") String userId, @Field("messageTypeCode") String messageTypeCode);

    //    点赞列表
    @FormUrlEncoded
    @POST("api/v1.0/user/doLikeMessageList")
    Observable<HttpResult<ArrayList<NotificationBean>>> doLikeMessageList(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //    喜欢的作品列表
    @FormUrlEncoded
    @POST("api/v1.0/user/doLikedList")
    Observable<HttpResult<ArrayList<LaunchedWorkListBean>>> doLikedList(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //   修改用户信息
    @Multipart
    @POST("api/v1.0/user/editUserInfo")
    Observable<HttpResult<User>> editUserInfo(@Part List<MultipartBody.Part> parts);

    //  是否有新消息
    @FormUrlEncoded
    @POST("api/v1.0/user/isNewMessage")
    Observable<HttpResult<String>> isNewMessage(@Field("userId") String userId, @Field("isDetail") String isDetail);

    //    上架作品模块-我上架的作品列表
    @FormUrlEncoded
    @POST("api/v1.0/user/launchedWorkList")
    Observable<HttpResult<ArrayList<LaunchedWorkListBean>>> launchedWorkList(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //    修改密码
    @FormUrlEncoded
    @POST("api/v1.0/user/modifyPassword")
    Observable<HttpResult<String>> modifyPassword(@Field("userId") String userId, @Field("pwd") String pwd);

    //    手机号修改
    @FormUrlEncoded
    @POST("api/v1.0/user/modifyPhoneNumber")
    Observable<HttpResult<String>> modifyPhoneNumber(@Field("userId") String userId, @Field("phoneNoNew") String phoneNoNew, @Field("newCode")
            String newCode);

    //    注册
    @FormUrlEncoded
    @POST("api/v1.0/user/register")
    Observable<HttpResult<String>> register(@Field("phoneNo") String phoneNo, @Field("isAgreeToDeal") String isAgreeToDeal,
                                            @Field("verifyCode") String verifyCode, @Field("password") String password);

    //    发送感谢消息
    @FormUrlEncoded
    @POST("api/v1.0/user/sendThankMessage")
    Observable<HttpResult<String>> sendThankMessage(@Field("userId") String userId, @Field("messageId") String messageId);


    //   个人中心
    @FormUrlEncoded
    @POST("/api/v1.0/user/userCenter")
    Observable<HttpResult<UserCenterBean>> userCenter(@Field("userId") String userId);


}
