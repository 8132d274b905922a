// Stand-in for the JS bridge library (not served by any registry): written from this app's callers.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Adds the page-side helper (window.bridge) to every loaded page. */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // JsBridge's client loads its bundled WebViewJavascriptBridge.js here instead of this
        // helper.
        webView.injectBridge();
    }
}
