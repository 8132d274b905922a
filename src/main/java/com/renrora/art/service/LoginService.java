/*
 * Declares Retrofit calls for phone and third-party login, registration, verification codes and
 * the WeChat OAuth exchange. login, register and thirdPartyLogin parse the reply into
 * HttpResult<User>, the rest into HttpResult<String>. Keys differ between endpoints, phone versus
 * phoneNo and code versus verifyCode, and each must match its endpoint exactly.
 */
package com.renrora.art.service;

import com.renrora.art.http.HttpResult;
import com.renrora.art.main.login.models.User;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * getAccess_token and getUserMesg use paths without the api/v1.0 prefix, so they reach WeChat only
 * on a Retrofit instance whose base URL is Config.WX_URL, while the other methods need the app
 * server's base URL; a single instance cannot serve both groups.
 */
public interface LoginService {

    //    第三方(微信、QQ)登录
    @FormUrlEncoded
    @POST("api/v1.0/user/thirdPartyLogin")
    Observable<HttpResult<User>> thirdPartyLogin(@Field("thirdPartyCode") String thirdPartyCode, @Field("nickName") String nickName, @Field
            ("logoImg") String logoImg, @Field("openId") String openId, @Field("unionId") String unionId);

    //   登录
    @FormUrlEncoded
    @POST("api/v1.0/user/login")
    Observable<HttpResult<User>> login(@Field("phoneNo") String phoneNo, @Field("loginTypeCode") String loginTypeCode, @Field("code")
            String code, @Field("password") String password);

    //    检验手机号是否已存在
    @FormUrlEncoded
    @POST("api/v1.0/user/checkUser")
    Observable<HttpResult<String>> checkUser(@Field("phone") String phone, @Field("code") String code);

    //    获取微信access_token
    @FormUrlEncoded
    @POST("oauth2/access_token")
    Observable<HttpResult<String>> getAccess_token(@Field("appid") String appid, @Field("secret") String secret, @Field("code")
            String code, @Field("grant_type") String grant_type);

    //    获取微信用户信息
    @FormUrlEncoded
    @POST("userinfo")
    Observable<HttpResult<String>> getUserMesg(@Field("access_token") String access_token, @Field("openid") String openid);


    //获取验证码
    @FormUrlEncoded
    @POST("api/v1.0/user/sendCode")
    Observable<HttpResult<String>> sendCode(@Field("phoneNo") String phoneNo,@Field("codeType") String codeType);

    //    注册
    @FormUrlEncoded
    @POST("api/v1.0/user/register")
    Observable<HttpResult<User>> register(@Field("phoneNo") String phoneNo, @Field("isAgreeToDeal") String isAgreeToDeal,
                                                     @Field("verifyCode") String verifyCode, @Field("password") String password);

}
