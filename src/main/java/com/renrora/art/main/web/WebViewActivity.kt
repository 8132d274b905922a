/*
 * Hosts a JS-bridge web view: initView installs the bridge client and default handler, loads the
 * URL passed by initStartActivity, and registers a handler that only logs what the page sends.
 * callJs runs from each onResume, sends activityParamsStr to a page handler and logs the reply,
 * and onDestroy undoes this setup. The view is looked up by id on every access rather than cached.
 */
package com.renrora.art.main.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.my.litesuits.android.log.Log

class WebViewActivity : TitleActivity() {
    var baseUrl: String = ""
    var activityParamsStr: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        initView()
    }

    fun initView() {
        headBar.setCenterTitle("banner")
        // The client is set before loadUrl, so the first page load already goes through the bridge
        // client.
        findViewById<BridgeWebView>(R.id.webview).setWebViewClient(BridgeWebViewClient(findViewById<BridgeWebView>(R.id.webview)))
        findViewById<BridgeWebView>(R.id.webview).setDefaultHandler(DefaultHandler())
        baseUrl = intent.getStringExtra("baseUrl")
        findViewById<BridgeWebView>(R.id.webview).loadUrl(baseUrl)
        initJsMethod()
    }

    private fun initJsMethod() {
        findViewById<BridgeWebView>(R.id.webview).registerHandler("activity_imgClick") { data, function ->
            Log.d("js返回数据 ", "****" + data)
        }
    }

    /**
     * Runs after onCreate and again on each return to the screen, so the page is sent
     * activityParamsStr every time the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        callJs()
    }

    private fun callJs() {
        findViewById<BridgeWebView>(R.id.webview).callHandler("activityDetailsUpData", activityParamsStr
        ) { data -> Log.d("*****", "调用js里的方法:reponse event_data from js $data") }
    }

    override fun onDestroy() {
        // Clients and handlers are detached before super.onDestroy so the view no longer calls
        // back into this activity; then the view is taken out of the layout and destroyed.
        findViewById<BridgeWebView>(R.id.webview).setWebViewClient(null)
        findViewById<BridgeWebView>(R.id.webview).setDefaultHandler(null)
        findViewById<BridgeWebView>(R.id.webview).setWebChromeClient(null)
        val webView = findViewById<BridgeWebView>(R.id.webview)
        (webView.parent as ViewGroup).removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Starts this screen from any activity, and baseUrl becomes the page that initView loads.
         */
        fun initStartActivity(activity: Activity, baseUrl: String) {
            val intent = Intent()
            intent.setClass(activity, WebViewActivity::class.java)
            intent.putExtra("baseUrl", baseUrl)
            activity.startActivity(intent)
        }
    }
}
