// Stand-in for the mayigeek frame library (not served by any registry): written from this app's callers.
package com.mayigeek.frame.http.state;

/** Receives the data of a successful call. */
public interface HttpSucess<T> {
    void onSucess(T data);
}
