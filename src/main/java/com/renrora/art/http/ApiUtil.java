/*
 * Builds Retrofit services whose methods return Observables of HttpResult, and runs them through
 * doDefaultApi. The request runs on the io scheduler and HttpResultFunc unwraps the envelope on
 * the main thread. The outcome then goes to an optional ViewControl for the loading, empty, error
 * and finish states, and to an optional HttpSucess for the data.
 */
package com.renrora.art.http;

import com.mayigeek.frame.http.state.HttpSucess;
import com.mayigeek.frame.view.state.ViewControl;

import java.io.IOException;
import java.util.Collection;

import retrofit2.Retrofit;
import retrofit2.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Retrofit services on the app server and the standard way to run their calls. */
public class ApiUtil {

    public static <T> T createDefaultApi(Class<T> service) {
        // A new Retrofit is built on each call; the base URL comes from the system property
        // art.server.url, and Retrofit needs it to end with a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("art.server.url", "http://127.0.0.1:8080/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /** Runs the call off the main thread and reports on it; viewControl may be null. */
    public static <T> void doDefaultApi(Observable<HttpResult<T>> observable, final HttpSucess<T> httpSucess,
                                        final ViewControl viewControl) {
        if (observable == null) return;
        // onStart runs on the calling thread before subscribing, so it comes before any network
        // work.
        if (viewControl != null) viewControl.onStart();
        // map comes after observeOn, so HttpResultFunc and every callback below run on the main
        // thread, and exceptions thrown in the map arrive in onError.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<T>())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T data) {
                        if (viewControl != null) {
                            // An empty Collection counts as empty just as null does; either way
                            // httpSucess still gets the data.
                            boolean empty = data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty());
                            if (empty) viewControl.onEmpty();
                            else viewControl.onSuccess();
                        }
                        if (httpSucess != null) httpSucess.onSucess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (viewControl == null) return;
                        viewControl.onError(readable(e));
                        // Errors reach only viewControl, never httpSucess; onCompleted does not
                        // run after an error, so onFinish is called here.
                        viewControl.onFinish();
                    }

                    @Override
                    public void onCompleted() {
                        if (viewControl != null) viewControl.onFinish();
                    }
                });
    }

    /** Network and HTTP failures get a message the user can read; server messages pass as they are. */
    private static Throwable readable(Throwable e) {
        if (e instanceof IOException) return new RuntimeException("网络连接失败，请检查网络", e);
        if (e instanceof HttpException) return new RuntimeException("服务器错误（" + ((HttpException) e).code() + "）", e);
        return e;
    }
}
