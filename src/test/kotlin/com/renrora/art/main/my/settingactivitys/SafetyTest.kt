/*
 * Drives the account-safety screens under Robolectric: the safety screen, the password change, the
 * identity check by SMS code and the phone binding screen. Each test logs in through the AppTest
 * helpers, opens a screen, types into fields and taps views by id. It then follows the next
 * started activity and checks toasts, user state and the test server's answers. toastAfter and
 * bindNewPhone bundle the steps the tests repeat. The second value given to server.lastCode is the
 * same one the code was requested with, as the direct sendCode call in the second test shows.
 */
package com.renrora.art.main.my.settingactivitys

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.login.LoginKtActivity
import com.renrora.art.service.LoginService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SafetyTest : AppTest() {

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, id: Int, s: String?) = a.findViewById<EditText>(id).setText(s)
    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Returns the latest toast's text only after the toast count has grown past the value taken
     * before the action. A toast left over from an earlier step therefore cannot satisfy the
     * caller's assertion.
     */
    private fun toastAfter(action: () -> Unit): String {
        val before = ShadowToast.shownToastCount()
        action()
        waitUntil { ShadowToast.shownToastCount() > before }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Sends a code for the new phone from the bind screen and binds with it: the user is logged out. */
    private fun bindNewPhone(bind: Activity, phone: String) {
        type(bind, R.id.et_bindphone_phone, phone)
        assertEquals("发送成功", toastAfter { tap(bind, R.id.tv_bindphone_sendCode) })
        // The code typed is the one the test server last issued for this phone, so the bind is
        // accepted.
        type(bind, R.id.et_bindphone_code, server.lastCode(phone, "20604"))
        tap(bind, R.id.tv_bindphone_bind)
        // The user is logged out asynchronously by the bind, so the test waits before checking
        // that the screen finishes and the login screen starts.
        waitUntil { MyApp.user == null }
        assertTrue(bind.isFinishing)
        assertTrue(follow(bind) is LoginKtActivity)
    }

    @Test
    fun passwordAndPhoneAreChangedAfterTheIdentityCheckAndTheyLogIn() {
        login()
        val safety = open(SafetyActivity::class.java)
        // A user who has a phone sees the change label and the bound number.
        assertEquals(listOf("更换手机号", "13800000000"), listOf(text(safety, R.id.tv_safety_bindPhone), text(safety, R.id.tv_safety_phoneNumber)))

        tap(safety, R.id.rl_safety_changePassword)
        val password = follow(safety)
        // The spaces are typed on purpose: the final login with the bare 654321 shows that the
        // password was stored trimmed.
        type(password, R.id.et_changepassword_mima, " 654321 ")
        assertEquals("完成", toastAfter { tap(password, R.id.tv_changepassword_finish) })
        assertTrue(password.isFinishing)

        tap(safety, R.id.ll_safety_changePhone)
        val auth = follow(safety) as AuthenticationActivity
        assertEquals("13800000000", text(auth, R.id.tv_authentication_phone))
        assertEquals("发送成功", toastAfter { tap(auth, R.id.tv_authentication_getCode) })
        // After a code is sent, the button turns into a countdown label.
        assertTrue(text(auth, R.id.tv_authentication_getCode).endsWith("秒后重新发送"))
        type(auth, R.id.et_authentication_code, server.lastCode("13800000000", "20605"))
        tap(auth, R.id.tv_authentication_next)
        // Next starts the bind screen only once the server accepts the code, hence the wait.
        waitUntil { shadowOf(auth).peekNextStartedActivity() != null }
        val bind = follow(auth)
        assertEquals("更换手机号", text(bind, R.id.tv_head_bar_title))
        bindNewPhone(bind, "13700000007")
        // Binding also closes the safety and identity screens, not only the bind screen.
        assertTrue(safety.isFinishing && auth.isFinishing)

        // The new phone with the new password must reach the same account, userId 1.
        login("13700000007", "654321")
        assertEquals("1", MyApp.user.userId)
    }

    @Test
    fun withoutAPhoneItIsBoundDirectlyAndThePlatformScreenOpens() {
        loginNewUser()
        // The id is kept because the bind logs the user out, and it must match the account reached
        // by the later code login.
        val id = MyApp.user.userId
        val safety = open(SafetyActivity::class.java)
        assertEquals("绑定手机号", text(safety, R.id.tv_safety_bindPhone))
        assertFalse(safety.findViewById<View>(R.id.tv_safety_phoneNumber).isShown)
        tap(safety, R.id.rl_safety_bindPlatform)
        assertEquals("社交账号绑定", text(follow(safety), R.id.tv_head_bar_title))

        // Without a phone the identity check is skipped, and the row opens the bind screen
        // directly with the binding title.
        tap(safety, R.id.ll_safety_changePhone)
        val bind = follow(safety)
        assertEquals("手机绑定", text(bind, R.id.tv_head_bar_title))
        bindNewPhone(bind, "13700000008")

        // the bound phone now logs in with a code
        val service = ApiUtil.createDefaultApi(LoginService::class.java)
        service.sendCode("13700000008", "20602").toBlocking().first()
        // Logs in through the API rather than the UI, and the returned userId must equal the one
        // saved before the bind.
        assertEquals(id, service.login("13700000008", "20501", server.lastCode("13700000008", "20602"), "").toBlocking().first().data.userId)
    }

    @Test
    fun serverFailuresAreToldAndNothingChanges() {
        login()
        // The screen is opened directly with a titleName extra, not through the identity check.
        val bind = open(BindPhoneActivity::class.java, Intent().putExtra("titleName", "更换手机号"))
        type(bind, R.id.et_bindphone_phone, "13900000002")
        // A number the server already has bound is rejected as soon as a code is requested, and
        // the button keeps its label, so no countdown starts.
        assertEquals("该手机号已被绑定", toastAfter { tap(bind, R.id.tv_bindphone_sendCode) })
        assertEquals("获取验证码", text(bind, R.id.tv_bindphone_sendCode))

        type(bind, R.id.et_bindphone_phone, "13700000007")
        toastAfter { tap(bind, R.id.tv_bindphone_sendCode) }
        // The wrong code is derived from the real one: add 1, wrap at a million and pad to six
        // digits, so 123456 gives 123457 and 999999 gives 000000. The result always differs from
        // the real code, and the !! fails the test if no code was issued.
        val wrong = "%06d".format((server.lastCode("13700000007", "20604")!!.toInt() + 1) % 1000000)
        type(bind, R.id.et_bindphone_code, wrong)
        assertEquals("验证码错误或已失效", toastAfter { tap(bind, R.id.tv_bindphone_bind) })
        // The failed bind leaves the stored phone unchanged.
        assertEquals("13800000000", MyApp.user.phone)
        assertFalse(bind.isFinishing)
        assertNull(shadowOf(bind).nextStartedActivity)

        // a wrong code at the identity check does not go on
        val auth = open(AuthenticationActivity::class.java)
        toastAfter { tap(auth, R.id.tv_authentication_getCode) }
        // Same wrap-around derivation, applied to the current phone's identity-check code.
        type(auth, R.id.et_authentication_code, "%06d".format((server.lastCode("13800000000", "20605")!!.toInt() + 1) % 1000000))
        assertEquals("验证码不正确", toastAfter { tap(auth, R.id.tv_authentication_next) })
        assertNull(shadowOf(auth).nextStartedActivity)
    }
}
