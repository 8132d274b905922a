// Stand-in for the mayigeek frame library (not served by any registry): written from this app's callers.
package com.mayigeek.frame.view.state;

/** Shows the state of a call: loading, content, empty or error. */
public interface ViewControl {
    void onStart();

    /** Data arrived and is not empty. */
    void onSuccess();

    /** The call succeeded with no data. */
    void onEmpty();

    /** The call failed; the message of e is what the user is told. */
    void onError(Throwable e);

    /** The call ended, whatever its result. */
    void onFinish();
}
