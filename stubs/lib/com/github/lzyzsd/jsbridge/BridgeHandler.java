// Stand-in for the JS bridge library (not served by any registry): written from this app's callers.
package com.github.lzyzsd.jsbridge;

/** Handles a message from the page; function sends the reply back to the page. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
