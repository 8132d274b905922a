// Stand-in for the image picker library (not served by any registry): written from this app's callers.
package cn.finalteam.rxgalleryfinal.rxbus;

/** Receives the picker's result; an exception thrown by onEvent goes to onError. */
public abstract class RxBusResultDisposable<T> {
    public abstract void onEvent(T t) throws Exception;

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }
}
