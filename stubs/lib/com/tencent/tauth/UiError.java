// Stand-in for an outside sign-in SDK (not served by any registry): sign-in is never available here.
package com.tencent.tauth;

public class UiError {
    public String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
