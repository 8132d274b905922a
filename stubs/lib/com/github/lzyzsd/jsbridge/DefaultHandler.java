// Stand-in for the JS bridge library (not served by any registry): written from this app's callers.
package com.github.lzyzsd.jsbridge;

/** For messages to a handler name nobody registered: replies with an empty string. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // The reply is empty here; JsBridge's DefaultHandler sends a fixed non-empty text.
        if (function != null) function.onCallBack("");
    }
}
