// Stand-in for an outside share/sign-in SDK (not served by any registry): the app is never installed here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
