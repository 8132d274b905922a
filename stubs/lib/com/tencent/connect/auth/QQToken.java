// Stand-in for an outside sign-in SDK (not served by any registry): sign-in is never available here.
package com.tencent.connect.auth;

/** Session token holder; no session ever exists here, so it holds nothing. */
public class QQToken {
}
