/*
 * Both toggles build a HomeService, send the current user's id with the target id, and share
 * toggle. The server's data is a JSON string holding one boolean under key, which is read and
 * passed to callBack. Failures go to the ViewControl from ViewControlUtil.create2Dialog and never
 * reach callBack.
 */
package com.renrora.art.utils;

import android.app.Activity;

import com.mayigeek.frame.http.state.HttpSucess;
import com.renrora.art.MyApp;
import com.renrora.art.http.ApiUtil;
import com.renrora.art.http.HttpResult;
import com.renrora.art.http.ViewControlUtil;
import com.renrora.art.service.HomeService;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/** Follow (guanzhu) and like (dianzan) toggles; the callback gets the new state, on success only. */
public class HttpUtil {

    public interface CallBack {
        void bakc(boolean state);
    }

    /** Server data: {"isConcerned":true|false}. */
    public static void guanzhu(Activity activity, String authorId, CallBack callBack) {
        HomeService api = ApiUtil.createDefaultApi(HomeService.class);
        // When nobody is logged in, this sends the userId of the empty User from getCurrentUser.
        toggle(activity, api.isConcernedOrNot(MyApp.getCurrentUser().userId, authorId), "isConcerned", callBack);
    }

    /** Server data: {"isDoLike":true|false,"count":n}. */
    public static void dianzan(Activity activity, String workId, CallBack callBack) {
        HomeService api = ApiUtil.createDefaultApi(HomeService.class);
        toggle(activity, api.doLikeOrNot(MyApp.getCurrentUser().userId, workId), "isDoLike", callBack);
    }

    private static void toggle(Activity activity, Observable<HttpResult<String>> call,
                               final String key, final CallBack callBack) {
        ApiUtil.doDefaultApi(call, new HttpSucess<String>() {
            @Override
            public void onSucess(String data) {
                boolean state;
                try {
                    // org.json's getBoolean also accepts the strings "true" and "false"; a missing
                    // key or any other value throws JSONException.
                    state = new JSONObject(data).getBoolean(key);
                } catch (JSONException e) {
                    // Thrown inside onNext, this ends the subscription through onError, so its
                    // message shows in the view control.
                    throw new RuntimeException("数据解析错误", e);
                }
                callBack.bakc(state);
            }
        }, ViewControlUtil.create2Dialog(activity));
    }
}
