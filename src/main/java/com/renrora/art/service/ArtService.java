/*
 * Declares Retrofit calls for two paged art-collection lists, newly joined authors and weekly
 * works; each sends userId, pageNo and pageSize as form fields and yields one HttpResult wrapping
 * an ArrayList.
 */
package com.renrora.art.service;

import com.renrora.art.http.HttpResult;
import com.renrora.art.main.art.beans.HebdomadNewestBean;
import com.renrora.art.main.art.beans.NewestJoinBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation, and the request is sent only when the returned Observable is
 * subscribed.
 */
public interface ArtService {

    //  新入驻作者列表
    @FormUrlEncoded
    @POST("api/v1.0/artCollection/newAuthorList")
    Observable<HttpResult<ArrayList<NewestJoinBean>>> newAuthorList(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field
            ("pageSize") String pageSize);

    //  每周好画
    @FormUrlEncoded
    @POST("api/v1.0/artCollection/weekLyWorkList")
    Observable<HttpResult<ArrayList<HebdomadNewestBean>>> weekLyWorkList(@Field("userId") String userId, @Field("pageNo") String pageNo, @Field
            ("pageSize") String pageSize);

}
