// Stand-in for the JS bridge library (not served by any registry): written from this app's callers.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
