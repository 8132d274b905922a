/*
 * Holds constants for QQ and WeChat sign-in, the WeChat API base URL and the search-history
 * database file name.
 */
package com.renrora.art.utils;

/**
 * As static final Strings these are inlined into the classes that use them, so changing a value
 * requires recompiling those classes.
 */
public class Config {
    //    QQ
     public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
     public static final String APP_KEY_QQ = "YOUR_QQ_APP_KEY";

    //    微信
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";
    public static final String APP_SECRET_WX = "YOUR_WX_APP_SECRET";

    //    微信
    public final static String WX_URL = "https://api.weixin.qq.com/sns/";

//    历史记录数据库
    public static final String DB_Path = "searchHistory.db";

}
