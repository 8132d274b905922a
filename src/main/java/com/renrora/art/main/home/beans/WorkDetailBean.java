/*
 * Holds the full detail of one work: author, cover, title, type, length, width and height,
 * description, finish date, like, comment and read counts, like and follow flags, and a list of
 * image strings. All fields are public and assigned directly, and toString prints every one of
 * them.
 */
package com.renrora.art.main.home.beans;

import java.util.List;

/**
 * description：作品详情界面的Bean
 */

public class WorkDetailBean {

    public  String workId;
    public  String authorId;
    public  String authorName;
    public  String authorLogoId;
    public  String authorLogoImg;

    public  String coverId;
    public  String coverImg;

    public  String workName;
    public  String typeName;
    public  String workLength;
    public  String workWidth;
    public  String workHeight;
    public  String workDetail;
    public  String finishedDate;
    /**
     * Counts are Strings, so doLikeCount, commentCount and readCount must be parsed before
     * arithmetic.
     */
    public  String doLikeCount;
    public  String commentCount;
    /**
     * Boolean wrappers stay null when absent; toString prints that as isDoLike=null, without
     * quotes.
     */
    public Boolean isDoLike;
    public String readCount;
    public Boolean isConcerned;

    /**
     * imgList holds plain strings and stays null if never assigned, so check it for null before
     * iterating.
     */
    public List<String> imgList;

    @Override
    public String toString() {
        return "WorkDetailBean{" +
                "workId='" + workId + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorLogoId='" + authorLogoId + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", coverId='" + coverId + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", workName='" + workName + '\'' +
                ", typeName='" + typeName + '\'' +
                ", workLength='" + workLength + '\'' +
                ", workWidth='" + workWidth + '\'' +
                ", workHeight='" + workHeight + '\'' +
                ", workDetail='" + workDetail + '\'' +
                ", finishedDate='" + finishedDate + '\'' +
                ", doLikeCount='" + doLikeCount + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", isDoLike=" + isDoLike +
                ", readCount='" + readCount + '\'' +
                ", isConcerned=" + isConcerned +
                ", imgList=" + imgList +
                '}';
    }
}
