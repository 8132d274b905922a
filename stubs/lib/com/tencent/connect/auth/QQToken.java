// Stand-in for an outside sign-in SDK (not served by any registry): sign-in is never available here.
package com.tencent.connect.auth;

/** Session token holder. */
public class QQToken {
    public String accessToken;
    public String expiresIn;
    public String openId;
}
