/*
 * Holds one author search hit with id, avatar, name, description and isConcerned flag; unlike
 * AuthorDetailBean, its toString includes isConcerned.
 */
package com.renrora.art.main.home.beans;

public class SearchOfAuthorBean {
    public String authorId;
    public String authorLogoId;
    public String authorName;
    public boolean isConcerned;
    public String authorLogoImg;
    public String authorDetail;

    /**
     * isConcerned is a primitive but printed in quotes, so an unset value shows as
     * isConcerned='false'.
     */
    @Override
    public String toString() {
        return "SearchOfAuthorBean{" +
                "authorId='" + authorId + '\'' +
                ", authorLogoId='" + authorLogoId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", isConcerned='" + isConcerned + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", authorDetail='" + authorDetail + '\'' +
                '}';
    }
}
