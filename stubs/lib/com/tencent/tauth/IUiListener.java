// Stand-in for an outside sign-in SDK (not served by any registry): sign-in is never available here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
