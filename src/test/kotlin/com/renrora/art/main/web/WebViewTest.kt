/*
 * Checks the ad web screen. The URL passed as baseUrl must load in a BridgeWebView whose client is
 * a BridgeWebViewClient. The screen must call the page's update handler on resume, and the bridge
 * helper must be injected once the page finishes. Messages from the page must reach registered or
 * default handlers. Robolectric's shadow WebView records loaded URLs, evaluated scripts and
 * JavaScript interfaces, so the test plays the page's side by invoking the callback and the
 * bridgeNative object itself.
 */
package com.renrora.art.main.web

import android.content.Intent
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.renrora.art.AppTest
import com.renrora.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class WebViewTest : AppTest() {

    /**
     * True when any Robolectric log message contains the text.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    @Test
    fun adPageLoadsInTheBridgeViewWhichTalksWithThePagesScript() {
        val url = server.url() + "ad/1"
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("baseUrl", url)).setup()
        val view = screen.get().findViewById<BridgeWebView>(R.id.webview)
        val web = shadowOf(view)
        assertEquals(url, web.lastLoadedUrl)
        assertTrue(web.webViewClient is BridgeWebViewClient)

        // on resume the page's handler is called with the screen's (empty) parameters; its answer is logged
        assertTrue(web.lastEvaluatedJavascript.contains("window[\"activityDetailsUpData\"]"))
        // Plays the page returning a JSON string; decoding strips the quotes, so the log shows
        // updated without them.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"updated\"")
        assertTrue(logged("reponse event_data from js updated"))

        // once loaded the page gets the bridge, and its calls reach the screen's handler
        web.webViewClient.onPageFinished(view, url)
        assertTrue(web.lastEvaluatedJavascript.startsWith("window.bridge="))
        // Fetches the object registered under bridgeNative and calls it as the page script would.
        val page = web.getJavascriptInterface("bridgeNative") as BridgeWebView.Native
        page.send("activity_imgClick", "img-2", "1")
        // send only posts to the main looper, so the check comes after settle.
        settle()
        assertTrue(logged("****img-2"))
        // a name the screen did not register goes to its default handler, which answers
        page.send("share", "x", "2")
        settle()
        // The default handler's empty reply reaches the page as _reply with message id 2 and an
        // empty string.
        assertTrue(web.lastEvaluatedJavascript.contains("_reply(\"2\",\"\")"))

        // A second resume calls the page handler again.
        screen.pause().resume()
        assertTrue(web.lastEvaluatedJavascript.contains("activityDetailsUpData"))
        screen.pause().stop().destroy()
        // Destroying the screen leaves the view without a client.
        assertNull(web.webViewClient)
    }
}
