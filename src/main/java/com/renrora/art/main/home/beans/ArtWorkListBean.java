/*
 * Describes one work in a feed list: author identity and avatar, cover, title, type, size,
 * description, finish date, counts, isConcerned and isDoLike flags, and a list of liker avatars.
 * Every field is public and set directly, and toString is the only method.
 */
package com.renrora.art.main.home.beans;

import java.util.List;

public class ArtWorkListBean {
    public String workId;
    public String authorId;
    public String authorName;
    public String authorLogoId;
    public String authorLogoImg;
    public String coverId;
    public String coverImg;

    public String workName;
    public String typeName;
    public String workLength;
    public String workWidth;
    public String workDetail;
    public String finishedDate;
    /**
     * An int, so unset reads 0; commentCount beside it is a String.
     */
    public int doLikeCount;
    public String commentCount;

    /**
     * Boolean wrappers, unlike the primitive flags in HebdomadNewestBean, stay null when unset, so
     * unboxing them in an if throws NullPointerException.
     */
    public Boolean isConcerned;
    public Boolean isDoLike;
    public List<DoLikeLogosBean> doLikeLogos;

    /**
     * Has no logoId field and no toString, so liker entries print in Object's default form.
     */
    public static class DoLikeLogosBean {
        public String doLikeLogoUrl;
        public String doLikeUserId;
    }

    @Override
    public String toString() {

        return "ArtWorkListBean{" +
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
                ", doLikeLogos=" + doLikeLogos +
                '}';
    }
}
