// Stand-in for the JS bridge library (not served by any registry): written from this app's callers.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a small message bridge.
 * Page to app: window.bridge.callHandler(name, data, function(reply) {...}) (the helper that
 * BridgeWebViewClient adds after each page load) calls window.bridgeNative.send(name, data, id);
 * the handler registered under name (else the default handler) runs on the main thread, and its
 * reply goes back through window.bridge._reply(id, reply).
 * App to page: callHandler(name, data, callback) calls the page's global function window[name]
 * with data; its return value (a string, or null when there is no such function) goes to callback.
 */
public class BridgeWebView extends WebView {
    static final String HELPER = "window.bridge=window.bridge||{n:0,cbs:{},"
            + "callHandler:function(h,d,cb){var id=String(++this.n);if(cb)this.cbs[id]=cb;"
            + "bridgeNative.send(h,d==null?'':(typeof d=='string'?d:JSON.stringify(d)),id);},"
            + "_reply:function(id,d){var cb=this.cbs[id];delete this.cbs[id];if(cb)cb(d);}};";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Native(), "bridgeNative");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * This stub calls the page's global function window[name] directly, unlike JsBridge, where the
     * call goes to a handler the page registered through WebViewJavascriptBridge.
     */
    public void callHandler(String name, String data, CallBackFunction callback) {
        String js = "(function(){var f=window[" + JSONObject.quote(name) + "];return f?f("
                + (data == null ? "null" : JSONObject.quote(data)) + "):null;})()";
        evaluateJavascript(js, value -> {
            if (callback != null) callback.onCallBack(decode(value));
        });
    }

    void injectBridge() {
        evaluateJavascript(HELPER, null);
    }

    /** evaluateJavascript hands back JSON: a string result is unquoted, null stays null. */
    private static String decode(String value) {
        if (value == null || value.equals("null")) return null;
        try {
            Object o = new JSONArray("[" + value + "]").get(0);
            return o instanceof String ? (String) o : value;
        } catch (JSONException e) {
            return value;
        }
    }

    /** The object the page sees as window.bridgeNative. */
    public class Native {
        @JavascriptInterface
        public void send(String name, String data, String id) {
            main.post(() -> {
                BridgeHandler h = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                if (h != null) h.handler(data, reply -> main.post(() -> evaluateJavascript(
                        "window.bridge&&window.bridge._reply(" + JSONObject.quote(id) + ","
                                + (reply == null ? "null" : JSONObject.quote(reply)) + ")", null)));
            });
        }
    }
}
