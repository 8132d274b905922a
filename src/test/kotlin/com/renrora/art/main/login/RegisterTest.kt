/*
 * Tests the register screen, reached from the login screen's header button. fill sets all four
 * inputs at once so each case starts from a known state. tap clears toasts, clicks, then waits for
 * and returns the new toast, so each assertion sees only the toast its own click caused. The first
 * test requests a code, reads it back from the test server, registers and then logs in with the
 * new password. The second steps through each field check and the server's refusals.
 */
package com.renrora.art.main.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.MyApp
import com.renrora.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppTest() {

    private fun openRegister(): RegistActivity {
        val login = open(LoginKtActivity::class.java)
        login.findViewById<View>(R.id.tv_head_bar_right).performClick()
        return follow(login) as RegistActivity
    }

    /**
     * An extension on RegistActivity, so the test steps read as actions on the screen.
     */
    private fun RegistActivity.fill(phone: String, code: String, password: String, agree: Boolean) {
        findViewById<EditText>(R.id.et_regist_zhanghao).setText(phone)
        findViewById<EditText>(R.id.et_regist_yanzhengma).setText(code)
        findViewById<EditText>(R.id.et_regist_mima).setText(password)
        findViewById<CheckBox>(R.id.cb_regist_agreement).isChecked = agree
    }

    /** Taps the view and waits for the toast it leads to. */
    private fun RegistActivity.tap(id: Int): String {
        // Without the reset, a toast left over from an earlier tap would satisfy the wait
        // immediately.
        ShadowToast.reset()
        findViewById<View>(id).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun registerWithTheSentCodeThenLogInWithTheNewPassword() {
        val reg = openRegister()
        reg.fill("13700000001", "", "", false)
        assertEquals("发送成功", reg.tap(R.id.tv_regist_code))
        val getCode = reg.findViewById<TextView>(R.id.tv_regist_code)
        // The countdown may tick once before this check, so both 60 and 59 are accepted.
        assertTrue(getCode.text.matches(Regex("(60|59)秒后重新发送")))
        assertFalse(getCode.isEnabled)

        // The code is read back from the test server for this phone rather than fixed, so the test
        // keeps working whatever code is sent.
        reg.fill("13700000001", server.lastCode("13700000001", "20601"), "abc123", true)
        reg.findViewById<View>(R.id.tv_regist_regist).performClick()
        // A successful register finishes the screen, and the new password is then proven by a real
        // login.
        waitUntil { reg.isFinishing }
        login("13700000001", "abc123")
        assertEquals("13700000001", MyApp.user.phone)
    }

    @Test
    fun registerChecksEachFieldAndShowsTheServersRefusals() {
        val reg = openRegister()
        // The code button checks the phone locally first (empty, then too short), and only then
        // does the server refuse a number already registered. The phone is the assertion message,
        // naming the failing case.
        for ((phone, toast) in listOf("" to "请输入手机号", "1370000000" to "请输入正确的手机号",
                "13800000000" to "该手机号已注册")) {
            reg.fill(phone, "", "", false)
            assertEquals(phone, toast, reg.tap(R.id.tv_regist_code))
        }
        reg.fill("13700000001", "", "", false)
        assertEquals("发送成功", reg.tap(R.id.tv_regist_code))
        val sent = server.lastCode("13700000001", "20601")
        // Picked to differ from the sent code whatever it is, so the server must refuse it.
        val wrong = if (sent == "000000") "111111" else "000000"
        // Each case breaks one field, and the checks apply in this order: phone, phone format,
        // code, password (a lone space counts as empty), agreement, then the server's code check.
        // fields[3] "1" means the agreement box is ticked.
        for ((fields, toast) in listOf(
                listOf("", sent, "abc123", "1") to "请输入手机号",
                listOf("2370000000", sent, "abc123", "1") to "请输入正确的手机号",
                listOf("13700000001", "", "abc123", "1") to "请输入验证码",
                listOf("13700000001", sent, " ", "1") to "请输入密码",
                listOf("13700000001", sent, "abc123", "") to "请同意用户协议",
                listOf("13700000001", wrong, "abc123", "1") to "验证码错误或已失效")) {
            reg.fill(fields[0], fields[1], fields[2], fields[3] == "1")
            assertEquals(fields.toString(), toast, reg.tap(R.id.tv_regist_regist))
        }
        // None of the refusals closes the screen.
        assertFalse(reg.isFinishing)
    }
}
