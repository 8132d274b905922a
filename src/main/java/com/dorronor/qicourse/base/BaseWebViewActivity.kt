/*
 * Base activity that hosts a BridgeWebView and fixes the setup order in onCreate: layout, head
 * bar, the subclass's web view, shared settings, then the subclass's view, data and control hooks.
 * Lifecycle callbacks pause and resume the view and its timers. Both the back key and the head-bar
 * back button step back through web history before closing. onDestroy clears, detaches and
 * destroys the view.
 */
package com.dorronor.qicourse.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.orhanobut.logger.Logger
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.utils.NetUtil
import com.renrora.my.App

abstract class BaseWebViewActivity : TitleActivity() {
    val APP_CACAHE_DIRNAME = "appcache"
    internal var back_time: Long = 0
    /**
     * Must be assigned by the subclass in initWebView, since initWebSetting and every lifecycle
     * callback read it.
     */
    lateinit var mWebView: BridgeWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initHead()
        // Runs before initWebSetting because the settings are read from mWebView, which this call
        // creates.
        initWebView()
        initWebSetting(mWebView.settings)
        initView()
        initData()
        initControl()

    }

    /**
     * Head-bar back goes back one page while web history exists; otherwise it finishes the
     * activity, matching onKeyDown.
     */
    open fun initHead() {
        getHeadBar().setLeftImage(R.drawable.back)
        getHeadBar().setLeftOnClickListner(View.OnClickListener {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else {
                finish()
            }
        })
    }

    override fun onStart() {
        // WebView timers are global to the process, so they are resumed here and paused in onStop.
        mWebView.resumeTimers()
        super.onStart()
    }

    override fun onResume() {
        mWebView.onResume()
        super.onResume()
    }

    abstract fun initWebView()
    override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }


    abstract fun setLayoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun initControl()
    override fun onStop() {
        mWebView.pauseTimers()
        super.onStop()
    }

    override fun onDestroy() {
        // Loading an empty page stops current content first; removing the view from its parent
        // must come before destroy().
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        val group = mWebView.parent as ViewGroup
        group.removeView(mWebView)
        mWebView.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only when there is history to go back to; otherwise default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)


    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSetting(settings: WebSettings) {
        //设置可以运行JS脚本
        settings.javaScriptEnabled = true
        //设置可以自动调整画面对应屏幕的大小
        settings.useWideViewPort = true
        //设置默认加载的可视范围是整个页面
        settings.loadWithOverviewMode = true
        //设置内置的缩放控件，或为false，设为true：手势缩放
        settings.builtInZoomControls = true
        //设置可以支持缩放
        settings.setSupportZoom(true)
        //隐藏webview缩放按钮
        settings.displayZoomControls = false
        //设置为单列的
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //根据网络状态选择缓存模式
        if (NetUtil.hasNetwork(App.getContext())) {
            //设置缓存模式,根据cache-control决定是否从网络上取数据。
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            Logger.i("从网络上取数据")
        } else {
            //缓存模式如下：
            //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
            //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
            //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
            //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            Logger.i("没网，则从本地获取，即离线加载")
        }
        //开启本地DOM存储
        settings.domStorageEnabled = true
        //开启数据库存储
        settings.databaseEnabled = true
        // Puts the cache in the app's internal files directory, e.g. ".../files/appcache".
        val appCachePath = filesDir.absolutePath + "/" + APP_CACAHE_DIRNAME
        //开启Application Caches功能
        settings.setAppCacheEnabled(true)
        //设置缓存文件的路径
        settings.setAppCachePath(appCachePath)
        //允许JS自动打开窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //设置应用缓存的最大容量
        settings.setAppCacheMaxSize((1024 * 1024 * 512).toLong())
        //设置WebView是否支持文件访问
        settings.allowFileAccess = true
        //开启定位
        settings.setGeolocationEnabled(true)
        //是否保存表单数据
        settings.saveFormData = true
        //是否需要初始焦点
        settings.setNeedInitialFocus(true)
    }
}
