/*
 * Holds one user's account fields, including a token string, as public Strings with no methods.
 */
package com.renrora.art.main.login.models;

/**
 * description：用户信息
 */

public class User {
    public String userId;
    public String userName;
    public String userNickName;
    public String userImg;
    public String phone;
    public String gender;
    public String birthDay;
    public String city;
    public String token;
    public String userTypeCode;
}
