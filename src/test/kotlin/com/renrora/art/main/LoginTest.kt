/*
 * Exercises the sign-in screen against the test server. Password and code login must reach the
 * home screen, while bad input and rejected credentials must stay put. Third-party sign-in results
 * must become server logins, and a stored user must skip the screen. startAtLogin goes through the
 * launcher instead of opening the screen directly. Most steps wait on a started activity or a
 * toast, since the server calls run off the main thread.
 */
package com.renrora.art.main

import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.home.HomePageFragment
import com.renrora.art.main.home.beans.ArtWorkListBean
import com.renrora.art.main.login.LoginKtActivity
import com.tencent.tauth.IUiListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LoginTest : AppTest() {

    private fun startAtLogin(): LoginKtActivity {
        val splash = open(SplashActivity::class.java)
        settle()
        // The cast fails the test if the launcher starts anything other than the login screen.
        return follow(splash) as LoginKtActivity
    }

    private fun submit(login: LoginKtActivity, phone: String, password: String) {
        login.findViewById<EditText>(R.id.et_zhanghaologin_zhanghao).setText(phone)
        login.findViewById<EditText>(R.id.et_zhanghaologin_mima).setText(password)
        login.findViewById<android.view.View>(R.id.tv_zhanghaologin_Login).performClick()
    }

    @Test
    fun passwordLoginOpensHomeWithCategoriesAndRecommendedWorks() {
        val login = startAtLogin()
        submit(login, "13800000000", "123456")
        // Peek, not next, so the intent stays queued for follow below.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals("13800000000", MyApp.user.phone)

        val main = follow(login) as MainActivity
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        val list = home.view!!.findViewById<ListView>(R.id.lv_activity_home_main)
        // two list headers (banner, tabs) come before the works
        waitUntil { list.adapter.count > 2 }
        val tabs = home.view!!.findViewById<TabLayout>(R.id.tab_home_main)
        // Each tab's custom view is read through texts, and its first shown text is taken as the
        // tab name.
        val names = (0 until tabs.tabCount).map { texts(tabs.getTabAt(it)!!.customView!!).first() }
        assertEquals(listOf("今日推荐", "油画", "国画", "水彩", "素描", "版画"), names)
        // Starts at 2 to skip the two header positions, and compares as a set so the order of the
        // works does not matter.
        val works = (2 until list.adapter.count).map { (list.adapter.getItem(it) as ArtWorkListBean).workName }
        assertEquals(setOf("溪山晴雪图", "松风图", "黄昏的外滩", "雨夜街角", "川西高原", "山居木刻"), works.toSet())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        val login = startAtLogin()
        submit(login, "13800000000", "000000")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(MyApp.user)
    }

    @Test
    fun storedUserOpensHomeFromTheLauncherAfterHalfASecond() {
        login()
        // Clears only the in-memory user, so any user seen next can come only from what login
        // stored.
        MyApp.user = null
        (RuntimeEnvironment.getApplication() as MyApp).onCreate() // a new start reads the stored user
        val start = SystemClock.uptimeMillis()
        val splash = open(SplashActivity::class.java)
        val created = SystemClock.uptimeMillis()
        // Timed from before creation. The first idle brings the clock to start + 495 ms, before
        // the half-second delay can have run. The second adds created − start + 5, ending at
        // created + 500. If created is start + 10, that is 485 ms and then 15 ms, reaching start +
        // 510.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 495 - created))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created - start + 5))
        assertTrue(splash.isFinishing)
        assertTrue(follow(splash) is MainActivity)
    }

    @Test
    fun passwordTabChecksPhoneAndPasswordBeforeAnyRequest() {
        val login = startAtLogin()
        // Each case must be refused before any request: an empty phone, ten digits, eleven digits
        // starting with 2, and a blank password.
        for ((phone, password, toast) in listOf(
                Triple("", "123456", "请输入手机号"),
                Triple("1380000000", "123456", "请输入正确的手机号"),
                Triple("23800000000", "123456", "请输入正确的手机号"),
                Triple("13800000000", "  ", "请输入密码"))) {
            ShadowToast.reset()
            submit(login, phone, password)
            // The phone is the assertion message, so a failure names the case.
            assertEquals(phone, toast, ShadowToast.getTextOfLatestToast())
        }
        // Settling afterwards gives any stray request time to finish before the test checks that
        // nothing logged in.
        settle()
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(MyApp.user)
    }

    @Test
    fun codeLoginSendsACodeCountsDownAndLogsInWithIt() {
        val login = startAtLogin()
        login.findViewById<View>(R.id.rb_login_quick).performClick()
        val getCode = login.findViewById<TextView>(R.id.tv_login_getCode)
        val code = login.findViewById<EditText>(R.id.et_zhanghaologin_code)
        assertTrue(code.isShown)
        assertFalse(login.findViewById<View>(R.id.et_zhanghaologin_mima).isShown)
        login.findViewById<EditText>(R.id.et_zhanghaologin_zhanghao).setText("13800000000")
        login.findViewById<View>(R.id.tv_zhanghaologin_Login).performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())

        getCode.performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        waitUntil { ShadowToast.getTextOfLatestToast() == "发送成功" }
        assertFalse(loading.isShowing)
        // Either 60 or 59 is allowed, since one tick may already have passed by the time the toast
        // is seen.
        assertTrue(getCode.text.matches(Regex("(60|59)秒后重新发送")))
        assertFalse(getCode.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55))
        // After 55 s of looper time about 5 s remain; the range 4 to 6 allows for the tick timing.
        assertTrue(getCode.text.matches(Regex("[4-6]秒后重新发送")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("获取验证码", getCode.text.toString())
        assertTrue(getCode.isEnabled)

        val sent = server.lastCode("13800000000", "20602")
        // Picks a wrong code that is sure to differ from the one sent.
        code.setText(if (sent == "000000") "111111" else "000000")
        login.findViewById<View>(R.id.tv_zhanghaologin_Login).performClick()
        assertTrue(loading.isShowing) // the screen's loading dialog comes back for the next request
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误或已失效" }
        assertFalse(loading.isShowing)
        assertNull(MyApp.user)
        code.setText(sent)
        login.findViewById<View>(R.id.tv_zhanghaologin_Login).performClick()
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals("13800000000", MyApp.user.phone)
        assertTrue(follow(login) is MainActivity)
    }

    @Test
    fun wechatAndQqSayUnavailableAndACompletedSignInLogsInThroughTheServer() {
        val login = startAtLogin()
        login.findViewById<View>(R.id.iv_login_WX).performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        login.findViewById<View>(R.id.iv_login_QQ).performClick()
        // Both buttons stop at a toast here; settle then shows that no login or navigation
        // followed.
        assertEquals("onError: 未安装客户端，登录失败", ShadowToast.getTextOfLatestToast())
        settle()
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(MyApp.user)

        // what the sign-in SDK reports once the user has signed in
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 0, mutableMapOf(
                "screen_name" to "微信用户", "profile_image_url" to "http://img/wx.png", "unionid" to "wx-1"))
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals("微信用户", MyApp.user.userNickName)
        assertTrue(follow(login) is MainActivity)

        // internal to the app's module: read through its field
        val qq = LoginKtActivity::class.java.getDeclaredField("loginListener")
                .apply { isAccessible = true }.get(login) as IUiListener
        // An empty answer only toasts; a full one reports success and then waits for the user
        // info.
        qq.onComplete(JSONObject())
        assertEquals("返回为空,登录失败", ShadowToast.getTextOfLatestToast())
        qq.onComplete(JSONObject("{access_token:t,expires_in:'7776000',openid:qq-1}"))
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast())
        // the user-info answer the SDK hands to the screen
        login.mHandler.sendMessage(Message.obtain(null, 0,
                JSONObject("{nickname:'QQ用户',figureurl_qq_2:'http://img/qq.png'}")))
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals("QQ用户", MyApp.user.userNickName)
        assertTrue(follow(login) is MainActivity)
    }
}
