/*
 * Holds one work search hit: work id and name, cover id and image, and author id and name, all
 * Strings printed by toString; any field left unset prints as 'null'.
 */
package com.renrora.art.main.my.beans;

/**
 * description：艺圈搜索作品的Bean
 */

public class SearchOfWorkBean {
    public String coverId;
    public String coverImg;
    public String authorName;
    public String workName;
    public String authorId;

    public String workId;

    @Override
    public String toString() {
        return "SearchOfWorkBean{" +
                "coverId='" + coverId + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", authorName='" + authorName + '\'' +
                ", workName='" + workName + '\'' +
                ", authorId='" + authorId + '\'' +
                ", workId='" + workId + '\'' +
                '}';
    }
}
