/*
 * Holds the profile fields gender, birthDay, userId, userImg and city as Strings; unlike User, it
 * has no name, phone or token, and toString prints all five.
 */
package com.renrora.art.main.my.beans;

/**
 * description：个人中心Bean
 */

public class UserCenterBean {

    public String gender;
    public String birthDay;
    public String userId;
    public String userImg;
    public String city;

    @Override
    public String toString() {
        return "UserCenterBean{" +
                "gender='" + gender + '\'' +
                ", birthDay='" + birthDay + '\'' +
                ", userId='" + userId + '\'' +
                ", userImg='" + userImg + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
