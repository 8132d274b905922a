// Stand-in for an outside share/sign-in SDK (not served by any registry): the app is never installed here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Reports every platform app as not installed; authorisation fails with that reason. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new Throwable("未安装客户端"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
