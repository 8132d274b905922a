/*
 * Describes one work in a list, with every scalar kept as a String, counts and the two flags
 * included, plus a list of liker avatars; toString prints all of them.
 */
package com.renrora.art.main.home.beans;

import java.util.List;

public class CommandListBean {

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
     * Counts are Strings here, so arithmetic needs parsing, e.g. Integer.parseInt(doLikeCount),
     * which throws NumberFormatException on null or non-digit text.
     */
    public String doLikeCount;
    public String commentCount;
    /**
     * The flags are Strings, not booleans, so a check must compare text rather than test the field
     * directly in a condition.
     */
    public String isConcerned;
    public String isDoLike;
    public String authorLogoImg;
    public String coverImg;

    public List<DoLikeLogosBean> doLikeLogos;

    /**
     * No toString override, so liker entries print in Object's default form.
     */
    public static class DoLikeLogosBean {
        public String doLikeLogoUrl;
        public String doLikeUserId;
    }

    @Override
    public String toString() {
        return "CommandListBean{" +
                "workId='" + workId + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorLogoId='" + authorLogoId + '\'' +
                ", coverId='" + coverId + '\'' +
                ", workName='" + workName + '\'' +
                ", typeName='" + typeName + '\'' +
                ", workLength='" + workLength + '\'' +
                ", workWidth='" + workWidth + '\'' +
                ", finishedDate='" + finishedDate + '\'' +
                ", doLikeCount='" + doLikeCount + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", isConcerned='" + isConcerned + '\'' +
                ", isDoLike='" + isDoLike + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", doLikeLogos=" + doLikeLogos +
                '}';
    }
}
