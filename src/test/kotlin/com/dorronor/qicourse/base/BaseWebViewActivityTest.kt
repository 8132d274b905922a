/*
 * Drives a small web screen through its base class. It checks the order of the setup hooks, the
 * WebView settings, back handling across the page history, and that pause and destroy reach the
 * WebView. PageScreen records each hook it runs and enters every page it opens into the shadow's
 * history, so back navigation has entries to walk.
 */
package com.dorronor.qicourse.base

import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import com.renrora.art.AppTest
import com.renrora.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A web screen built on the template: the first page is loaded in initData. */
class PageScreen : BaseWebViewActivity() {
    val hooks = ArrayList<String>()
    override fun setLayoutId() = R.layout.activity_webview
    override fun initWebView() {
        hooks += "webView"
        mWebView = findViewById(R.id.webview)
    }
    override fun initView() { hooks += "view" }
    override fun initData() {
        hooks += "data"
        open(intent.getStringExtra("url")!!)
    }
    override fun initControl() { hooks += "control" }

    /** A page the user reaches: loaded and entered into the history. */
    fun open(url: String) {
        mWebView.loadUrl(url)
        // Pushing the url gives the shadow a history entry for back navigation to walk.
        shadowOf(mWebView).pushEntryToHistory(url)
    }
}

class BaseWebViewActivityTest : AppTest() {

    @Test
    fun backButtonAndBackKeyWalkThePageHistoryThenCloseAndTheLifecycleReachesTheWebView() {
        // Three distinct page urls on the test server, ending in ad/1, ad/2 and ad/3.
        val (ad1, ad2, ad3) = (1..3).map { server.url() + "ad/$it" }
        val controller = Robolectric.buildActivity(PageScreen::class.java,
                android.content.Intent().putExtra("url", ad1)).setup()
        val page = controller.get()
        val web = page.mWebView
        assertEquals(listOf("webView", "view", "data", "control"), page.hooks)
        web.settings.run {
            assertTrue(javaScriptEnabled && domStorageEnabled && databaseEnabled && useWideViewPort && loadWithOverviewMode)
            assertTrue(supportZoom() && builtInZoomControls && !displayZoomControls && javaScriptCanOpenWindowsAutomatically)
            assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN to WebSettings.LOAD_DEFAULT, layoutAlgorithm to cacheMode)
        }
        assertTrue(shadowOf(web).wasOnResumeCalled())

        page.open(ad2)
        // The back key is consumed (true) while there is a page to return to, and the WebView goes
        // back to ad1.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(ad1, web.url)
        page.open(ad3)
        val back = page.findViewById<View>(R.id.iv_head_bar_left)
        assertTrue(back.isShown)
        back.performClick()
        // The button goes back the same way as the key: from ad3 it lands on ad1.
        assertEquals(ad1, web.url)
        assertFalse(page.isFinishing)
        back.performClick() // no page left to go back to
        assertTrue(page.isFinishing)

        // Pausing and destroying the controller must reach the WebView: first its pause, then
        // destroy with the history cleared and the view detached from its parent.
        controller.pause().stop()
        assertTrue(shadowOf(web).wasOnPauseCalled())
        controller.destroy()
        assertTrue(shadowOf(web).wasDestroyCalled() && shadowOf(web).wasClearHistoryCalled())
        assertNull(web.parent)
    }
}
