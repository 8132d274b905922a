/*
 * Describes one recently joined author for a list: profile fields, an isConcerned flag, and a list
 * of that author's work thumbnails, each with cover and work ids.
 */
package com.renrora.art.main.art.beans;

import java.util.List;

/**
 * description：艺圈-最新加入界面的bean
 */

public class NewestJoinBean {
    public String authorName;
    public String authorId;
    public String authorLogoImg;
    public String authorDetail;
    /**
     * Primitive, so it stays false until set.
     */
    public boolean isConcerned;
    public String authorLogoId;

    public List<WorkImgListBean> workImgList;

    /**
     * Has no toString override, so workImgList prints its entries in Object's default form.
     */
    public static class WorkImgListBean {
        public String coverImg;
        public String coverId;
        public String workId;
    }

    @Override
    public String toString() {
        return "NewestJoinBean{" +
                "authorName='" + authorName + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", authorDetail='" + authorDetail + '\'' +
                ", isConcerned=" + isConcerned +
                ", authorLogoId='" + authorLogoId + '\'' +
                ", workImgList=" + workImgList +
                '}';
    }
}
