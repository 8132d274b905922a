// Stand-in for an outside sign-in SDK (not served by any registry): sign-in is never available here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

/** No session is ever valid; login fails at once through the listener. */
public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void logout(Context context) {
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError("未安装客户端，登录失败"));
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
