/*
 * Declares the Retrofit calls behind the home screen, search, and the work and author detail
 * pages. Only adList and typeList are parameterless GETs; every other method is a form-encoded
 * POST whose @Field strings become the form keys, so renaming a Java parameter changes nothing on
 * the wire but editing a key string does. List endpoints page with pageNo and pageSize passed as
 * strings, while the like, follow and comment actions return HttpResult<String>. searchOfAuthor
 * and searchOfWork take pageNo first and userId last, unlike the other list calls, so callers must
 * match that argument order.
 */
package com.renrora.art.service;

import com.renrora.art.http.HttpResult;
import com.renrora.art.main.home.beans.AdListBean;
import com.renrora.art.main.home.beans.ArtWorkListBean;
import com.renrora.art.main.home.beans.AuthorDetailBean;
import com.renrora.art.main.home.beans.CommentListOfWorkBean;
import com.renrora.art.main.home.beans.SearchOfAuthorBean;
import com.renrora.art.main.home.beans.TypeListBean;
import com.renrora.art.main.home.beans.WorkDetailBean;
import com.renrora.art.main.my.beans.LaunchedWorkListBean;
import com.renrora.art.main.my.beans.SearchOfWorkBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every path here is relative, so it resolves under the base URL of the Retrofit instance that
 * creates this interface. Each method returns a cold Observable: nothing is sent until
 * subscription, and each subscriber triggers its own request. doLikeOrNot and isConcernedOrNot
 * carry no field saying which way to switch, so whether a call adds or removes the like or follow
 * depends on state held by the server. Retrofit leaves out a form field whose value is null, so a
 * null argument drops that key from the request body entirely.
 */
public interface HomeService {

    //  首页广告列表
    @GET("api/v1.0/homePage/adList")
    Observable<HttpResult<ArrayList<AdListBean>>> adList();

    //  首页作品列表
    @FormUrlEncoded
    @POST("api/v1.0/homePage/artWorkList")
    Observable<HttpResult<ArrayList<ArtWorkListBean>>> artWorkList(@Field("userId") String userId, @Field("typeId") String typeId,
                                                                   @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //  作者详情
    @FormUrlEncoded
    @POST("api/v1.0/author/authorDetail")
    Observable<HttpResult<AuthorDetailBean>> authorDetail(@Field("userId") String userId, @Field("authorId") String authorId);

    //  搜索前联想
    @FormUrlEncoded
    @POST("api/v1.0/homePage/beforeSearch")
    Observable<HttpResult<ArrayList<String>>> beforeSearch(@Field("search") String search);

    //  推荐列表
    @FormUrlEncoded
    @POST("api/v1.0/homePage/commandList")
    Observable<HttpResult<ArrayList<ArtWorkListBean>>> commandList(@Field("userId") String userId);

    //  作品评论列表
    @FormUrlEncoded
    @POST("api/v1.0/work/commentListOfWork")
    Observable<HttpResult<ArrayList<CommentListOfWorkBean>>> commentListOfWork(@Field("userId") String userId, @Field("workId") String workId,
                                                                               @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //  评论点赞
    @FormUrlEncoded
    @POST("api/v1.0/user/doLikeComment")
    Observable<HttpResult<String>> doLikeComment(@Field("userId") String userId, @Field("commentId") String commentId);

    //  作品点赞/取消点赞
    @FormUrlEncoded
    @POST("api/v1.0/work/doLikeOrNot")
    Observable<HttpResult<String>> doLikeOrNot(@Field("userId") String userId, @Field("workId") String workId);

    //  关注/取消关注作者
    @FormUrlEncoded
    @POST("api/v1.0/work/isConcernedOrNot")
    Observable<HttpResult<String>> isConcernedOrNot(@Field("userId") String userId, @Field("authorId") String authorId);

    //  发表评论
    @FormUrlEncoded
    @POST("api/v1.0/work/publishComment")
    Observable<HttpResult<String>> publishComment(@Field("userId") String userId, @Field("workId") String workId,
                                                  @Field("commentContent") String commentContent);

    //  回复评论
    @FormUrlEncoded
    @POST("api/v1.0/work/publishSecondComment")
    Observable<HttpResult<String>> publishSecondComment(@Field("userId") String userId, @Field("commentId") String commentId,
                                                        @Field("commentContent") String commentContent);

    //  搜索作者
    @FormUrlEncoded
    @POST("api/v1.0/homePage/searchOfAuthor")
    Observable<HttpResult<ArrayList<SearchOfAuthorBean>>> searchOfAuthor(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize,
                                                                         @Field("search") String search, @Field("userId") String userId);

    //  搜索作品
    @FormUrlEncoded
    @POST("api/v1.0/homePage/searchOfWork")
    Observable<HttpResult<ArrayList<SearchOfWorkBean>>> searchOfWork(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize,
                                                                     @Field("search") String search, @Field("userId") String userId);

    //  作品类别列表
    @GET("api/v1.0/homePage/typeList")
    Observable<HttpResult<ArrayList<TypeListBean>>> typeList();

    //  作品详情
    @FormUrlEncoded
    @POST("api/v1.0/work/workDetail")
    Observable<HttpResult<WorkDetailBean>> workDetail(@Field("userId") String userId, @Field("workId") String workId);

    //  作者的作品列表
    @FormUrlEncoded
    @POST("api/v1.0/author/workListOfAuthor")
    Observable<HttpResult<ArrayList<LaunchedWorkListBean>>> workListOfAuthor(@Field("userId") String userId, @Field("authorId") String authorId,
                                                                             @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

}
