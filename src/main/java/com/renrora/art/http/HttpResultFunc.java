/*
 * Runs as ApiUtil's map step; an exception thrown here ends the call in onError, and its message
 * reaches viewControl.onError unchanged.
 */
package com.renrora.art.http;

import rx.functions.Func1;

/** Unwraps data on success; otherwise throws with the server's message. */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
    @Override
    public T call(HttpResult<T> result) {
        if (result == null) throw new RuntimeException("服务器无响应");
        if (result.code != 0) throw new RuntimeException(result.msg == null ? "请求失败" : result.msg);
        return result.data;
    }
}
