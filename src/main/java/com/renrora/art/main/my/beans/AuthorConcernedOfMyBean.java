/*
 * Holds one author's id, name, avatar id and image, and description, with no isConcerned flag; all
 * are Strings that stay null until set, and toString prints all five.
 */
package com.renrora.art.main.my.beans;

/**
 * my->艺圈->我关注的作者
 */

public class AuthorConcernedOfMyBean {
    public String authorId;
    public String authorName;
    public String authorLogoId;
    public String authorLogoImg;
    public String authorDetail;

    @Override
    public String toString() {
        return "AuthorConcernedOfMyBean{" +
                "authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorLogoId='" + authorLogoId + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", authorDetail='" + authorDetail + '\'' +
                '}';
    }
}
