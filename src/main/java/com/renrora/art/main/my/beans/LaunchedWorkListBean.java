/*
 * Describes one published work as flat String fields: author, cover, title, type, size,
 * description, finish date, counts and flags, with no liker list. toString prints all seventeen
 * fields.
 */
package com.renrora.art.main.my.beans;

/**
 * desc：我的发布Bean
 */

public class LaunchedWorkListBean {
    public String workId;
    public String authorId;
    public String authorName;
    public String authorLogoId;
    public String coverId;
    public String workName;
    public String typeName;
    public String workLength;
    public String workWidth;
    public String finishedDate;
    /**
     * Counts are Strings, so converting them, e.g. Integer.parseInt("12") giving 12, throws
     * NumberFormatException on null.
     */
    public String doLikeCount;
    public String commentCount;
    /**
     * Flags are Strings too, so they are compared as text rather than tested directly in a
     * condition.
     */
    public String isConcerned;
    public String isDoLike;
    public String authorLogoImg;
    public String coverImg;
    public String workDetail;

    @Override
    public String toString() {
        // Prints fields in a different order than declared, with authorLogoImg and coverImg moved
        // next to the other author and cover fields.
        return "LaunchedWorkListBean{" +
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
                ", workDetail='" + workDetail + '\'' +
                ", finishedDate='" + finishedDate + '\'' +
                ", doLikeCount='" + doLikeCount + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", isConcerned='" + isConcerned + '\'' +
                ", isDoLike='" + isDoLike + '\'' +
                '}';
    }
}
