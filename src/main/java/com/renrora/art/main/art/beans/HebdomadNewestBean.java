/*
 * Holds one ranked work entry as public fields: author, cover, size, description, finish date,
 * like and comment counts, rank, follow and like flags, and a nested list of likers. Callers
 * assign the fields directly, and toString is the only logic here; it gathers every field into one
 * line for logging.
 */
package com.renrora.art.main.art.beans;

import java.util.List;

/**
 * 周/最热作品
 */

public class HebdomadNewestBean {
    public String authorId;
    public String authorLogoId;
    public String authorLogoImg;
    public String authorName;
    public String commentCount;
    public String coverId;
    public String coverImg;
    /**
     * An int, so it reads 0 rather than null when never set.
     */
    public int doLikeCount;
    public String finishedDate;
    public String typeName;
    public String workDetail;
    public String workId;
    public String workLength;
    public String workName;
    public String workWidth;
    public String rankNo;
    /**
     * Primitive booleans default to false when unset, so an absent value reads as false, never
     * null.
     */
    public boolean isConcerned;
    public boolean isDoLike;

    //点赞列表
    public List<DoLikeLogosBean> doLikeLogos;
    /**
     * Entries have no toString override, so printing doLikeLogos shows each entry in Object's
     * default class-and-hash form.
     */
    public static class DoLikeLogosBean {
        public String doLikeLogoUrl;
        public String doLikeUserId;
        public String logoId;
    }

    @Override
    public String toString() {
        // doLikeCount is wrapped in quotes like the String fields, so a count of 5 prints as
        // doLikeCount='5', and a null String field prints as 'null' inside quotes.
        return "HebdomadNewestBean{" +
                "coverImg='" + coverImg + '\'' +
                ", typeName='" + typeName + '\'' +
                ", authorId='" + authorId + '\'' +
                ", workName='" + workName + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", isConcerned=" + isConcerned +
                ", workId='" + workId + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", coverId='" + coverId + '\'' +
                ", workLength='" + workLength + '\'' +
                ", authorName='" + authorName + '\'' +
                ", workDetail='" + workDetail + '\'' +
                ", isDoLike=" + isDoLike +
                ", authorLogoId='" + authorLogoId + '\'' +
                ", workWidth='" + workWidth + '\'' +
                ", finishedDate='" + finishedDate + '\'' +
                ", doLikeCount='" + doLikeCount + '\'' +
                ", rankNo='" + rankNo + '\'' +
                ", doLikeLogos=" + doLikeLogos +
                '}';
    }
}
