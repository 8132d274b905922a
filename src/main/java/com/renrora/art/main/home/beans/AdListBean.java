/*
 * Holds one advertisement's id, target URL and image URL as public String fields, with a toString
 * that prints all three.
 */
package com.renrora.art.main.home.beans;

/**
 * desc：首页说说的广告Bean
 */

public class AdListBean {
    public String adId;
    public String adUrl;
    public String adImgUrl;
    @Override
    public String toString() {
        return "AdListBean{" +
                "adId='" + adId + '\'' +
                ", adUrl='" + adUrl + '\'' +
                ", adImgUrl='" + adImgUrl + '\'' +
                '}';
    }
}
