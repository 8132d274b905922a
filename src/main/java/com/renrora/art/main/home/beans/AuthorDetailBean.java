/*
 * Holds one author search result: id, name, avatar id and image, description, and an isConcerned
 * flag.
 */
package com.renrora.art.main.home.beans;

/**
 * description：艺圈搜索作者的bean
 */

public class AuthorDetailBean {
    public String authorId;
    public String authorName;
    public String authorLogoId;
    public String authorLogoImg;
    public String authorDetail;
    public boolean isConcerned;

    /**
     * isConcerned is left out of the printed text, so logs of this bean never show its value.
     */
    @Override
    public String toString() {
        return "AuthorDetailBean{" +
                "authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorLogoId='" + authorLogoId + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", authorDetail='" + authorDetail + '\'' +
                '}';
    }
}
